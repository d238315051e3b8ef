/*
 * Static lookups between integer codes and names or messages, plus small string-building and
 * logging helpers. The pay methods form a set: getPayChannelCode maps channel names to 1–4,
 * toPayStatus maps SDK result codes to statuses 1–8, fromPayStatus maps statuses back, and
 * getPayMessage gives each status its message. For unknown codes, some lookups fall back to a
 * default string and others throw.
 */
package app.model;

import androidx.fragment.app.Fragment;

import com.google.android.exoplayer2.util.Log;
import com.umeng.commonsdk.debug.UMLogUtils;

import java.util.HashMap;

/**
 * Static helpers mapping status codes to names and messages, and building strings.
 *
 */
public abstract class CodeConverter {

    /**
     * Codes 1–5 give a cache source name; any other code returns the literal string "null", not a
     * null reference.
     */
    public static  String getCacheTypeName(int i) {
        String availability="null";
        switch (i) {
            case 1:
                availability = "LOCAL";
                break;
            case 2:
                availability = "REMOTE";
                break;
            case 3:
                availability = "DATA_DISK_CACHE";
                break;
            case 4:
                availability = "RESOURCE_DISK_CACHE";
                break;
            case 5:
                availability = "MEMORY_CACHE";
                break;

        }

        return availability;
    }

    /**
     * Matching is exact and case-sensitive: "AlipayApp" gives 1 and "WeixinH5Agent" gives 4. A
     * null name throws NullPointerException, and any other name throws IllegalArgumentException
     * that names it.
     */
    public static  int getPayChannelCode(String name) {
        if (name == null) {
            throw new NullPointerException("Name is null");
        } else if (name.equals("AlipayApp")) {
            return 1;
        } else if (name.equals("AlipayH5Agent")) {
            return 2;
        } else if (name.equals("WeixinApp")) {
            return 3;
        } else if (name.equals("WeixinH5Agent")) {
            return 4;
        } else {
            throw new IllegalArgumentException("No enum constant com.quavero.player.entity.PayChannelCode.".concat(name));
        }
    }


    /**
     * Maps an Alipay result code to a pay status.
     */
    public static  int toPayStatus(int memo) {
        switch (memo) {
            case 4001:
                return 6;
            case 5000:
                return 7;
            case 6001:
                return 3;
            case 6002:
                return 4;
            case 8000:
                return 8;

        }
        // 9000 maps to 1; every code not listed above, such as 4000 or 6007, maps to 2.
        return 9000 == memo?1:2;
    }

    /**
     * Goes the other way for statuses 1–8; for example, 5 gives 6007. Any other status reaches
     * throw null, which throws NullPointerException.
     */
    public static  int fromPayStatus(int status) {


        switch (status) {
            case 1:
                return 9000;
            case 2:
                return 4000;
            case 3:
                return 6001;
            case 4:
                return 6002;
            case 5:
                return 6007;
            case 6:
                return 4001;
            case 7:
                return 5000;
            case 8:
                return 8000;
            default:
                throw null;
        }
    }

    /**
     * Statuses 1 to 8 map to user-facing Chinese messages (1 means success, 3 means the user
     * cancelled); any other value throws NullPointerException.
     */
    public static  String getPayMessage(int memo) {


        switch (memo) {
            case 1:
                return "处理成功";
            case 2:
                return "系统繁忙，请稍后再试";
            case 3:
                return "用户取消";
            case 4:
                return "网络连接异常";
            case 5:
                return "支付未完成";
            case 6:
                return "参数错误";
            case 7:
                return "重复请求";
            case 8:
                return "支付结果确认中";

        }
        throw null;
    }

    /**
     * Codes 1–15 give a name, with 5–7 sharing telecom3G and 8–9 sharing unicom3G. Code 16 keeps
     * the default "none", and anything else, including 0, throws NullPointerException.
     */
    public static  String getNetworkTypeName(int status) {
        String code="none";
switch (status){

    case 1:
        code="WIFI";
        break;
    case 2:
        code="unicom2G";
        break;
    case 3:
        code="mobile2G";
        break;
    case 4:
        code="telecom2G";
        break;
    case 5:
    case 6:
    case 7:
        code="telecom3G";
        break;
    case 8:
    case 9:
        code = "unicom3G";
        break;
    case 10:
        code="LTE";
        break;
    case 11:
        code="IDEN";
        break;
    case 12:
        code="HSUPA";
        break;
    case 13:
        code="HSPA";
        break;
        case 14:
            code="HSPAP";
            break;
        case 15:
            code="5G";
        break;
    case 16:

            break;
    default:
        throw null;

}

        return code;
    }


    /**
     * Codes 1–6 give a step name; any other code returns the string "null".
     */
    public static  String getStepName(int status) {
        String code="null";
        switch (status){

            case 1:
                code="INITIALIZE";
                break;
            case 2:
                code="RESOURCE_CACHE";
                break;
            case 3:
                code="DATA_CACHE";
                break;
            case 4:
                code="SOURCE";
                break;
            case 5:
                code = "ENCODE";
                break;
            case 6:
                code="FINISHED";
                break;}
        return code;
    }
    /**
     * Statuses 1–3 are not failures and 4–5 are; any other value throws NullPointerException.
     */
    public static  boolean isFailedStatus(int status) {

        switch (status){
            case 1:
            case 2:
            case 3:
                return false;
            case 4:
            case 5:
                return true;
            default:
                throw null;
        }
    }

    /**
     * Computes (a - b) * f + n; for example, a 3, b 1, f 0.5 and n 10 give 11.
     */
    public  static float lerp(float a, float b, float f, float n){return (a-b)*f+n;}
    /**
     * new StringBuilder(String) throws NullPointerException when first is null, while append turns
     * a null second into "null".
     */
    public static String concatPair(String first, String second) {        return new StringBuilder(first).append(second).toString();    }
    /**
     * Appending to an empty builder turns a null text into "null" instead of throwing.
     */
    public static StringBuilder newBuilder(String text) {
        return new StringBuilder().append(text);    }
    /**
     * capacity only sizes the builder; the output is prefix then value, so 16, 5, "id=" gives
     * "id=5".
     */
    public static  String joinIntsAndString(int capacity, int value, String prefix) {
        return new StringBuilder(capacity).append(prefix).append(value).toString();
    }
public static  String concatThree(String first, String mid, String last) {
        return new StringBuilder(first).append(mid).append(last).toString();
    }

   /**
    * Logs the prefix followed by the value under tag through ExoPlayer's Log wrapper rather than
    * android.util.Log.
    */
   public static void logWarning(int capacity, int value, String prefix, String tag) {
        Log.w(tag, new StringBuilder(capacity).append(prefix).append(value).toString());
    }

   public static void logError(String label,Exception ex, String tag) {
        android.util.Log.e(tag, new StringBuilder(label).append(ex).toString());
    }
/**
 * Boxes both ints into a raw map; if key1 equals key2, value2 replaces value1.
 */
public static void putPair(int value1,HashMap pairs,String key1,int value2,String key2) {       pairs.put(key1, value1);        pairs. put(key2, value2); }
public static  void logThrowable( String label,String tag,Throwable ex) {
    android.util.Log.e(tag, new StringBuilder(label).append(ex).toString());
    }
public static  StringBuilder newBuilderPair(String v1, String v2) {
        return new StringBuilder().append(v1).append(v2);
    }

    public static  StringBuilder newBuilderTriple(String v1, String v2, String v3) {
        return new StringBuilder(v1).append(v2).append(v3);
    }

    public static  StringBuilder newBuilderFive(int n, String v1, String v2, String v3, String v4) {
        return new StringBuilder(n).append(v1).append(v2).append(v3).append(v4);
    }

    /**
     * Mutates the builder passed in, so it still holds v1 and v2 after the call.
     */
    public static  String appendTwo(StringBuilder strB, String v1, String v2) {
        strB.append(v1);
        strB.append(v2);
        return strB.toString();
    }
    /**
     * Appends the result of UMLogUtils.makeUrl for s to strB, then returns everything the builder
     * holds.
     */
    public static  String appendUrl(String s,StringBuilder strB) {
        strB.append(UMLogUtils.makeUrl(s));
        return strB.toString();
    }
    /**
     * String.valueOf turns null into "null", so sumLength(3, null) gives 7.
     */
    public static  int sumLength(int n, String s) { return  (String.valueOf(s).length()+n); }

    /**
     * Concatenation turns a null side into "null".
     */
    public  static String concatStrings(String l,String r) {return l+r;}
    public  static String concatAll(int bcap, String part1, String part2, String part3) {
        return new StringBuilder(bcap).append(part1).append(part2).append(part3).toString();
    }
/**
 * The string comes before the number despite the argument order: 3 and "Unexpected value: " give
 * "Unexpected value: 3".
 */
public  static String concatIntAndString(int n,String s) {

        return new StringBuilder(s).append(n).toString();
    }
/**
 * The fragment is appended through its toString.
 */
public  static String concatFragment( String part1,  Fragment frag,String part3) {
        return new StringBuilder(part1).append(frag).append(part3).toString();
    }
}
