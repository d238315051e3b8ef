/*
 * Wraps a single value whose runtime type is chosen by the constructor, and each method casts that
 * value to the type it needs. The singleton and getPayMode need SharedPreferences, toJsonString a
 * LinkedHashMap, join a String separator, recycle an ArrayDeque, build an AssetManager and
 * onDismiss a PayTask. Calling a method on a holder built for another type throws
 * ClassCastException. getInstance lazily creates the process-wide holder, and ApiTask reads and
 * writes its API token through it.
 */
package app.network;

import android.util.Log;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;

import app.common.CharTables;
import app.loader.AssetFetcherFactory;
import app.loader.AssetLoader;
import app.loader.Loader;
import com.bumptech.glide.util.LruCache;
import app.loader.LoaderFactory;
import app.loader.MultiLoaderFactory;
import app.parser.HeaderParser;
import app.pay.DismissCallback;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.load.data.e_2;
import com.bumptech.glide.load.data.k_2;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;

public final class AppStateHolder implements DismissCallback, LoaderFactory, AssetFetcherFactory {

    public final Object value;

    /**
     * volatile, so the double-checked locking in getInstance publishes a fully built holder.
     */
    public static volatile AppStateHolder instance;

    public AppStateHolder(Object value) {
        this.value = value;
    }

    public static AppStateHolder getInstance(Context context) {
        if (instance == null) {
            synchronized (AppStateHolder.class) {
                if (instance == null) {
                    // Overload resolution picks the Context constructor, so the singleton's value
                    // is the AppPreferences SharedPreferences.
                    instance = new AppStateHolder(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    @Override
    public void onDismiss() {
        PayTask task = (PayTask)value;
        task.dismissLoading();
    }

    /**
     * Serializes the map as an array of [key, value] pairs in insertion order; for example, {a=1}
     * gives [["a","1"]]. The String-and-type constructor reads this format back. On any failure it
     * logs and returns an empty array.
     */
    public String toJsonString() {
        try {
            JSONArray arr = new JSONArray();
            LinkedHashMap<String, Object> map = (LinkedHashMap<String, Object>)value;
            for (Map.Entry<String, Object> entry : map.entrySet())
            {
                Object key = entry.getKey();
                Object value = entry.getValue();
                JSONArray entryArray = new JSONArray();
                entryArray.put(key).put(value);
                arr.put(entryArray);
            }
            return arr.toString();
        } catch (Throwable th) {
            Log.w("mspl", th);
            return new JSONArray().toString();
        }
    }

    public int getPayMode() {
        SharedPreferences prefs = (SharedPreferences)value;
        int def = 0;
        // Returns 0 when payIntpMode has never been stored.
        return prefs.getInt("payIntpMode", def);
    }

    /**
     * value is the separator, so a holder built with text ", " and type 9 joins [a, b] into "a,
     * b". An empty collection gives "", and a null element throws NullPointerException.
     */
    public String join(Collection collection)
    {
        Iterator<?> iterable = collection.iterator();
        StringBuilder sb = new StringBuilder();
        try {
            if (iterable.hasNext()) {
                Object next = iterable.next();
                Objects.requireNonNull(next);
                ((Appendable) sb).append(next instanceof CharSequence ? (CharSequence) next : next.toString());
                while (iterable.hasNext()) {
                    ((Appendable) sb).append((CharSequence) (String) value);
                    Object next2 = iterable.next();
                    Objects.requireNonNull(next2);
                    ((Appendable) sb).append(next2 instanceof CharSequence ? (CharSequence) next2 : next2.toString());
                }
            }
        } catch (IOException e) {
            // StringBuilder never throws IOException, so this branch only satisfies the Appendable
            // signature.
            throw new AssertionError(e);
        }
        return sb.toString();
    }

    @Override
    public Loader build(MultiLoaderFactory factory)
    {
        // Passes this holder as the loader's fetcher factory.
        return new AssetLoader(((AssetManager)value), this);
    }

    @Override
    public e_2 buildFetcher(AssetManager asset, String path)
    {
        return new k_2(asset, path, 1);
    }

    /**
     * Clears the parser's source and result before pooling it, so the pool keeps no old data. The
     * method synchronizes on the holder, which keeps concurrent offers to the non-thread-safe
     * ArrayDeque apart.
     */
    public synchronized void recycle(HeaderParser parser)
    {
        parser.source = null;
        parser.result = null;
        ((ArrayDeque)value).offer(parser);
    }

    public AppStateHolder(int type) {
        // Type 3 gives a HashMap, 7 an LruCache of size 500, 8 an empty ArrayDeque used by
        // recycle, and any other value an empty LinkedHashMap.
        switch (type) {
            case 3:
                this.value = new HashMap<>();
                return;
            case 7:
                this.value = new LruCache(500L);
                return;
            case 8:
                {
                    char[] chars = CharTables.CHARS;
                    this.value = new ArrayDeque<>(0);
                    return;
                }
            default:
                this.value = new LinkedHashMap<>();
                return;
        }
    }

    public AppStateHolder(String text, int type) {
        switch (type) {
            case 9:
                {
                    // Type 9 keeps the text itself, which join uses as its separator; null is
                    // rejected.
                    Objects.requireNonNull(text);
                    this.value = text;
                    return;
                }
            default:
                this.value = new LinkedHashMap<>();
                try {
                    // 文本格式为 [[key, value], ...]
                    JSONArray array = new JSONArray(text);
                    // Each entry must be a two-element array, and values are read with getString,
                    // so they come back as strings. A malformed entry stops parsing, and the pairs
                    // read before it are kept.
                    for (int i = 0; i < array.length(); i++) {
                        JSONArray entryArray = array.getJSONArray(i);
                        ((LinkedHashMap) this.value).put(entryArray.getString(0), entryArray.getString(1));
                    }
                } catch (Throwable th) {
                    Log.w("mspl", th);
                }
                return;
        }
    }

    public AppStateHolder(Context context) {
        // Mode 0 is private mode; getInstance reaches this constructor.
        value = context.getSharedPreferences("AppPreferences", 0);
    }
}
