/*
 * Backs several unrelated loader, reader and encoder interfaces with one class whose behaviour
 * depends on the int type chosen at construction and the object kept in value. Each method casts
 * value to the kind it expects, so a call on an instance built for a different type fails with
 * ClassCastException. Stream-backed instances read bytes, 16-bit values and skips, and a
 * pool-backed one copies a stream to a file. Other instances build model loaders, recycle buffers,
 * read a member profile from shared preferences or fetch device identifiers, and those identifiers
 * are cached in store.ValueCache. Static helpers assemble a fixed-layout packet, compute boot
 * time, read /proc/cpuinfo and classify the active network.
 */
package app.network;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import app.model.NetworkMonitor;

import com.alipay.apmobilesecuritysdk.face.APSecuritySdk;

import loader.AssetLoaderFactory;
import loader.DigestUpdater;
import loader.ModelLoader;
import loader.MultiFactory;
import loader.ObjectPool;
import loader.SingleLoader;
import loader.SkippingReader;

import decoder.EndOfDataException;
import decoder.LoaderFactory;
import decoder.PacketWriter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

public final class DataHolder implements image.ImageReader, SkippingReader, DigestUpdater, encoding.FileEncoder, AssetLoaderFactory, LoaderFactory, encoding.UriLoader {
    /**
     * Shared instance of type 14; the boolean constructor leaves value null.
     */
    public static final DataHolder defaultInstance = new DataHolder(14, false);
    /**
     * Created lazily by getInstance; volatile makes the fully built instance visible to other
     * threads.
     */
    public static volatile DataHolder instance;
    /**
     * Chooses how value is read; build() maps 6, 7 and 9 to specific loaders and sends every other
     * type to the map loader.
     */
    public final int type;
    public Object value;

    public DataHolder(int type, Object value) {
        this.type = type;
        this.value = value;
    }

    public DataHolder(int type, boolean flag) {
        this.type = type;
    }

    public DataHolder(AppStateHolder stateHolder) {
        this.type = 2;
        // Takes a snapshot by copying the holder's map into a new HashMap and wrapping it
        // read-only, so later changes to stateHolder are not seen here.
        this.value = Collections.unmodifiableMap(new HashMap((HashMap) stateHolder.value));
    }

    public DataHolder(int type) {
        this.type = type;
        // 12 gets the 4-byte buffer used by updateDigest, 7 the object pool used by build, and any
        // unlisted type an empty deque for obtainBuffer and recycleBuffer.
        switch (type) {
            case 12:
                this.value = ByteBuffer.allocate(4);
                return;
            case 15:
                this.value = new ArrayList();
                return;
            case 10:
                this.value = new AppStateHolder(7);
                return;
            case 7:
                this.value = new ObjectPool(7);
                return;
            default:
                this.value = new ArrayDeque();
                return;
        }
    }

    public DataHolder(Context context, int type) {
        this.type = type;
        // Type 4 wraps a cache helper; every other type, including the 0 used by getInstance,
        // holds the private "MemberPreferences" store read by getUserProfile.
        switch (type) {
            case 4:
                this.value = new cache.CacheHelper(context, 2);
                return;
            default:
                this.value = context.getSharedPreferences("MemberPreferences", 0);
                return;
        }
    }

    @Override
    public final void updateDigest(byte[] keyBytes, Object obj, MessageDigest messageDigest) {
        Integer num = (Integer) obj;
        // A null value leaves the digest untouched, key bytes included.
        if (num == null) {
            return;
        }
        messageDigest.update(keyBytes);
        // The 4-byte buffer is shared across calls, so the lock stops a concurrent caller from
        // overwriting it between putInt and update.
        synchronized ((ByteBuffer) this.value) {
            ByteBuffer byteBuffer = (ByteBuffer) this.value;
            ((Buffer) byteBuffer).position(0);
            // putInt is big-endian by default, so 258 feeds bytes 0, 0, 1, 2 into the digest.
            messageDigest.update(byteBuffer.putInt(num.intValue()).array());
        }
    }

    @Override
    public final short getByte() throws IOException {
        int read = ((InputStream) this.value).read();
        // End of stream (-1) becomes EndOfDataException, so callers never receive -1 as a byte
        // value.
        if (read != -1) {
            return (short) read;
        }
        throw new EndOfDataException();
    }

    @Override
    public final int getUInt16() throws IOException {
        // The first byte read becomes the high byte, e.g. 0x12 then 0x34 give 0x1234; Java
        // evaluates the left operand first.
        return (getByte() << 8) | getByte();
    }

    @Override
    public final int read(byte[] target, int byteCount) throws IOException {
        int totalRead = 0;
        int lastRead = 0;
        // Loops because one InputStream.read may return fewer bytes than asked; it stops once
        // byteCount bytes are in or the stream ends.
        while (totalRead < byteCount && (lastRead = ((InputStream) this.value).read(target, totalRead, byteCount - totalRead)) != -1) {
            totalRead += lastRead;
        }
        // A stream that ends after some data yields a partial count, and byteCount 0 returns 0;
        // only an end with nothing read throws.
        if (totalRead != 0 || lastRead != -1) {
            return totalRead;
        }
        throw new EndOfDataException();
    }

    @Override
    public final long skip(long total) throws IOException {
        InputStream inputStream = (InputStream) this.value;
        // A negative count skips nothing.
        if (total < 0) {
            return 0L;
        }
        long remaining = total;
        while (remaining > 0) {
            long skip = inputStream.skip(remaining);
            // skip can return 0 before the end, so a single read tells a stall from end of stream;
            // a successful read counts as one skipped byte.
            if (skip <= 0) {
                if (inputStream.read() == -1) {
                    break;
                } else {
                    skip = 1;
                }
            }
            remaining -= skip;
        }
        // Returns the bytes actually skipped, e.g. asking for 100 with 40 left returns 40.
        return total - remaining;
    }

    @Override
    public final boolean encode(Object obj, File file, encoding.EncodeOptions encodeOptions) {
        InputStream inputStream = (InputStream) obj;
        pool.BufferPool bufferPool = (pool.BufferPool) this.value;
        byte[] bytes = (byte[]) bufferPool.get(byte[].class, 65536);
        boolean success = false;
        OutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            while (true) {
                int read = inputStream.read(bytes);
                if (read == -1) {
                    break;
                }
                outputStream.write(bytes, 0, read);
            }
            // Closing inside the try makes a close failure count as a failed encode; the second
            // close in finally then has nothing left to flush.
            outputStream.close();
            success = true;
        } catch (IOException e) {
            // Level 3 is DEBUG, so the failure is logged only when that level is enabled for the
            // tag.
            if (Log.isLoggable("StreamEncoder", 3)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e);
            }
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ignored) {
                }
            }
            // The borrowed array is returned to the pool on every path, including failure.
            bufferPool.put(bytes);
        }
        return success;
    }

    @Override
    public final com.bumptech.glide.load.data.e_2 load(AssetManager assetManager, String path) {
        return new com.bumptech.glide.load.data.k_2(assetManager, path, 0);
    }

    @Override
    public final com.bumptech.glide.load.data.e_2 load(Uri uri) {
        // value must be a ContentResolver, which means this instance came from the (type, value)
        // constructor.
        return new com.bumptech.glide.load.data.a_2((ContentResolver) this.value, uri, 1);
    }

    @Override
    public final void release() {
    }

    /**
     * Prefers the SDK's own id, then the cached value. While the SDK reports background running it
     * returns "" without caching. Otherwise it reads the secure setting and caches the result,
     * storing "" when none is found so later calls skip the lookup.
     */
    public synchronized String getAndroidId2(Context context) {
        String androidId = ((APSecuritySdk) this.value).getAndroidId();
        if (androidId != null) {
            return androidId;
        }
        String str = store.ValueCache.get("ANDROIDID");
        if (str != null) {
            return str;
        }
        if (((APSecuritySdk) this.value).isBackgroundRunning()) {
            // This empty result is not cached, so a later foreground call still performs the
            // lookup.
            return "";
        }
        try {
            str = Settings.Secure.getString(context.getContentResolver(), "android_id");
        } catch (Throwable ignored) {
        }
        if (str == null) {
            str = "";
        }
        store.ValueCache.put("ANDROIDID", str);
        return str;
    }

    public synchronized String getNetworkOperatorName(Context context) {
        String str;
        str = store.ValueCache.get("NetworkOperatorName");
        if (str != null) {
            return str;
        }
        String operatorName = null;
        if (context != null) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
                if (telephonyManager != null) {
                    operatorName = telephonyManager.getNetworkOperatorName();
                }
            } catch (Throwable ignored) {
            }
        }
        // Both null and the literal text "null" become "", and that empty result is cached like
        // any other.
        if (operatorName == null || "null".equals(operatorName)) {
            operatorName = "";
        }
        store.ValueCache.put("NetworkOperatorName", operatorName);
        return operatorName;
    }

    public synchronized String getSimSerial(Context context) {
        String str = store.ValueCache.get("SimSerial");
        if (str != null) {
            return str;
        }
        // In the background or without READ_PHONE_STATE it returns "" uncached; an exception
        // during the lookup leaves "" and that is cached.
        if (((APSecuritySdk) this.value).isBackgroundRunning()) {
            return "";
        }
        if (isPermissionDenied(context, "android.permission.READ_PHONE_STATE")) {
            return "";
        }
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
            if (telephonyManager != null) {
                str = telephonyManager.getSimSerialNumber();
            }
        } catch (Throwable ignored) {
        }
        if (str == null) {
            str = "";
        }
        store.ValueCache.put("SimSerial", str);
        return str;
    }

    public recycling.RecycledBuffer obtainBuffer() {
        recycling.RecycledBuffer recycledBuffer;
        // Locks the same deque as recycleBuffer; an empty deque makes poll return null, and a
        // fresh buffer is allocated below.
        synchronized ((ArrayDeque) this.value) {
            recycledBuffer = (recycling.RecycledBuffer) ((ArrayDeque) this.value).poll();
        }
        if (recycledBuffer == null) {
            return new recycling.RecycledBuffer();
        }
        return recycledBuffer;
    }

    public void recycleBuffer(recycling.RecycledBuffer recycledBuffer) {
        ArrayDeque arrayDeque;
        synchronized ((ArrayDeque) this.value) {
            arrayDeque = (ArrayDeque) this.value;
            // The pool keeps at most 10 buffers; further ones are not kept.
            if (arrayDeque.size() < 10) {
                arrayDeque.offer(recycledBuffer);
            }
        }
    }

    // Wall-clock time of the last boot, rounded down to whole seconds
    public static String getBootTime() {
        String str = "";
        try {
            // Subtracting time since boot from the current time gives the boot instant in epoch
            // milliseconds.
            long bootTime = System.currentTimeMillis() - SystemClock.elapsedRealtime();
            // For example, 12345 ms becomes the string "12000".
            return (bootTime - (bootTime % 1000)) + "";
        } catch (Throwable ignored) {
            return str;
        }
    }

    @Override
    public final ModelLoader build(MultiFactory multiFactory) {
        // Type 6 expects an AssetManager and passes this as the fetcher factory, 7 expects the
        // pool from the one-argument constructor, 9 wraps this, and every other type expects an
        // AppStateHolder.
        switch (this.type) {
            case 6:
                return new loader.AssetLoader((AssetManager) this.value, this);
            case 7:
                return new loader.PoolLoader(1, (ObjectPool) this.value);
            case 9:
                return new SingleLoader(this);
            default:
                return new mapping.MapLoader((AppStateHolder) this.value);
        }
    }

    // Layout: version 1, two-character code, little-endian timestamp, random bytes,
    // info type, flag and data, little-endian short, random bytes, 0, empty payload, random bytes
    public static DataHolder buildPacket(String code, long timestamp, packet.PacketInfo packetInfo, short sequence, PacketWriter packetWriter) throws UnsupportedEncodingException {
        SecureRandom secureRandom = security.RandomHolder.random;
        // Only the low byte of each of the first two characters is kept, so code must have at
        // least two characters.
        byte[] codeBytes = {(byte) (code.charAt(0) & 255), (byte) (code.charAt(1) & 255)};
        // Little-endian, least significant byte first, e.g. 0x0102 gives 02 01 00 00 00 00 00 00.
        byte[] timestampBytes = {(byte) timestamp, (byte) (timestamp >> 8), (byte) (timestamp >> 16), (byte) (timestamp >> 24), (byte) (timestamp >> 32), (byte) (timestamp >> 40), (byte) (timestamp >> 48), (byte) (timestamp >> 56)};
        byte[] firstRandom = new byte[2];
        security.RandomHolder.getRandom().nextBytes(firstRandom);
        packetInfo.prepare();
        byte[] typeBytes = {packetInfo.type};
        byte[] flagBytes = {packetInfo.flag};
        // Cloned so the packet keeps its own copy of the data.
        byte[] dataBytes = (byte[]) packetInfo.data.clone();
        // Low byte first, e.g. 0x0102 gives 02 01.
        byte[] sequenceBytes = {(byte) sequence, (byte) (sequence >> 8)};
        byte[] secondRandom = new byte[2];
        security.RandomHolder.getRandom().nextBytes(secondRandom);
        byte[] payload = (byte[]) new byte[0].clone();
        byte[] thirdRandom = new byte[4];
        security.RandomHolder.getRandom().nextBytes(thirdRandom);
        byte[][] parts = {new byte[]{1}, codeBytes, timestampBytes, firstRandom, typeBytes, flagBytes, dataBytes, sequenceBytes, secondRandom, new byte[]{0}, payload, thirdRandom};
        // The total is 24 fixed bytes (1+2+8+2+1+1+2+2+1+0+4) plus the data length.
        int totalLength = 0;
        for (int i = 0; i < 12; i++) {
            totalLength += parts[i].length;
        }
        int offset = 0;
        byte[] result = null;
        for (int i = 0; i < 12; i++) {
            byte[] part = parts[i];
            if (result == null) {
                // The first part seeds an array already sized to the total; each later part is
                // copied in at the running offset.
                result = Arrays.copyOf(part, totalLength);
                offset = part.length;
            } else {
                System.arraycopy(part, 0, result, offset, part.length);
                offset += part.length;
            }
        }
        return new DataHolder(16, result);
    }

    public NetworkMonitor getUserProfile() {
        // value must be the SharedPreferences set by the (context, type) constructor.
        SharedPreferences sharedPreferences = (SharedPreferences) this.value;
        if (!sharedPreferences.contains("nickname")) {
            // No stored nickname means no profile, so null is returned; level and expiryTime below
            // may also be null.
            return null;
        }
        String nickname = sharedPreferences.getString("nickname", "");
        boolean isPaid = sharedPreferences.getBoolean("isPaid", false);
        sharedPreferences.getBoolean("isTrial", false);
        sharedPreferences.getBoolean("isLifetime", false);
        NetworkMonitor profile = new NetworkMonitor();
        profile.entry = nickname;
        profile.connected = isPaid;
        profile.written = sharedPreferences.getString("level", null);
        profile.owner = sharedPreferences.getString("expiryTime", null);
        return profile;
    }

    public static boolean isPermissionDenied(Context context, String permission) {
        // 0 is PERMISSION_GRANTED, so any other result counts as denied.
        return context.getPackageManager().checkPermission(permission, context.getPackageName()) != 0;
    }

    // Returns the value of the first line of /proc/cpuinfo, or "" on failure
    public static String readCpuInfo() {
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        try {
            fileReader = new FileReader("/proc/cpuinfo");
            bufferedReader = new BufferedReader(fileReader);
            // Splits at the first colon and its following whitespace, e.g. "Processor\t: ARMv7"
            // yields "ARMv7". On an empty file readLine returns null, the call throws, and the
            // catch leads to "".
            String[] split = bufferedReader.readLine().split(":\\s+", 2);
            if (split != null && split.length > 1) {
                String str = split[1];
                try {
                    fileReader.close();
                } catch (Throwable ignored) {
                }
                try {
                    bufferedReader.close();
                } catch (Throwable ignored) {
                }
                return str;
            }
            try {
                fileReader.close();
            } catch (Throwable ignored) {
            }
        } catch (Throwable e) {
            if (fileReader != null) {
                try {
                    fileReader.close();
                } catch (Throwable ignored) {
                }
            }
            // If the reader was never created there is nothing more to close; otherwise control
            // continues to the close below.
            if (bufferedReader == null) {
                return "";
            }
        }
        try {
            bufferedReader.close();
        } catch (Throwable ignored) {
        }
        return "";
    }

    public static DataHolder getInstance(Context context) {
        // Double-checked locking gives one type-0 instance built on the application context, so it
        // holds MemberPreferences rather than any activity.
        if (instance == null) {
            synchronized (DataHolder.class) {
                if (instance == null) {
                    instance = new DataHolder(context.getApplicationContext(), 0);
                }
            }
        }
        return instance;
    }

    public static String getNetworkType(Context context) {
        if (isPermissionDenied(context, "android.permission.ACCESS_NETWORK_STATE")) {
            // A missing permission gives "" while no active network gives null, so callers must
            // handle both.
            return "";
        }
        try {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
            if (activeNetworkInfo == null) {
                return null;
            }
            if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return "WIFI";
            }
            if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                int subtype = activeNetworkInfo.getSubtype();
                // Mobile subtypes are sorted by the listed numbers into 2G, 3G and 4G; any other
                // subtype yields "UNKNOW".
                if (subtype != 4 && subtype != 1 && subtype != 2 && subtype != 7 && subtype != 11) {
                    if (subtype == 3 || subtype == 5 || subtype == 6 || subtype == 8 || subtype == 9 || subtype == 10 || subtype == 12 || subtype == 14 || subtype == 15) {
                        return "3G";
                    } else if (subtype == 13) {
                        return "4G";
                    } else {
                        return "UNKNOW";
                    }
                }
                return "2G";
            }
        } catch (Throwable ignored) {
        }
        // Reached for connections that are neither Wi-Fi nor mobile, and after any exception.
        return null;
    }
}
