/*
 * Static helpers for two jobs: queueing and uploading stat records, and small device and Glide
 * utilities. A stat record goes through appendAndUpload, which saves it in StatRecordStore and
 * starts a SwitchTask of type 0 on a new thread. That task calls uploadStatRecord, which removes a
 * record from the store only after the uploader returns a non-null result. The three record
 * methods lock AppUtils.class, so no two of them run at once. The image helpers try each parser in
 * a list against the same stream or buffer, rewind between parsers, and stop at the first known
 * answer.
 */
package app.stats;

import android.util.Log;
import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.WindowManager;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.module.GlideModule;
import com.quavero.player.ui.BootActivity;

import pool.BytePool;

import bitmap.RewindableInputStream;

import image.ImageParser;

import config.SdkConfig;

import upload.StatUploader;

import util.BufferUtils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.NetworkInterface;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public abstract class AppUtils {
    public static String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDENksAVqDoz5SMCZq0bsZwE+I3NjrANyTTwUVSf1+ec1PfPB4tiocEpYJFCYju9MIbawR8ivECbUWjpffZq5QllJg+19CB7V5rYGcEnb/M7CS3lFF2sNcRFJUtXUUAqyR3/l7PmpxTwObZ4DLG258dhE2vFlVGXjnuLs+FI2hg4QIDAQAB";
    public static boolean sdkInitialized;

    /**
     * Builds one record string from metrics and str, then hands it to appendAndUpload. A null
     * context, metrics or str makes the call do nothing. The AppUtils.class lock is already held
     * here, and appendAndUpload takes the same lock again re-entrantly.
     */
    public static synchronized void appendStatRecordFromKey(Context context, ErrorMetrics metrics, String str, String key) {
        if (context != null && metrics != null && str != null) {
            appendAndUpload(context, metrics.buildRecord(str), key);
        }
    }

    /**
     * Saves a non-empty record under key, then starts a new thread running SwitchTask type 0 even
     * when data is empty. That task uploads data and then drains queued records. Its upload waits
     * for the AppUtils.class lock, which this method holds until it returns.
     */
    public static synchronized void appendAndUpload(Context context, String data, String key) {
        if (context == null) {
            return;
        }
        if (!TextUtils.isEmpty(data)) {
            StatRecordStore.appendStatRecord(context, data, key);
        }
        // Starting the task with empty data still lets it flush older records left in the store by
        // earlier failed uploads.
        new Thread(new SwitchTask(0, data, context)).start();
    }

    /**
     * Uploads one record and returns true only when the uploader answers with a non-null result.
     * On success every stored record whose text equals data is removed, so one upload also clears
     * duplicates. A null result or any throwable returns false and leaves the store unchanged.
     */
    public static boolean uploadStatRecord(Context context, String data) {
        // This is the same monitor the static synchronized methods above use, so appends and
        // uploads through this class run one at a time.
        synchronized (AppUtils.class) {
            Log.i("mspl", "stat sub " + data);
            StatUploader uploader = SdkConfig.getInstance().altStatMode ? new StatUploader(3) : new StatUploader(4);
            try {
                if (uploader.upload(null, context, data) == null) {
                    return false;
                }
                StatRecordStore.removeStatRecords(context, data);
                return true;
            } catch (Throwable e) {
                Log.w("mspl", e);
                return false;
            }
        }
    }

    /**
     * Finds the interface named wlan0, ignoring case, and formats its hardware address as
     * colon-separated upper-case hex pairs; for example, bytes 0x0A and 0xFF give "0A:FF". It
     * returns null when there are no interfaces, no wlan0, or any error. A null hardware address
     * throws inside the loop, and the catch turns that into null as well.
     */
    public static String getWifiMacAddress() {
        try {
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            if (networkInterfaces == null) {
                return null;
            }
            NetworkInterface networkInterface = null;
            while (true) {
                if (!networkInterfaces.hasMoreElements()) {
                    return null;
                }
                networkInterface = networkInterfaces.nextElement();
                if (networkInterface.getName().equalsIgnoreCase("wlan0")) {
                    break;
                }
            }
            ArrayList arrayList = new ArrayList();
            byte[] hardwareAddress = networkInterface.getHardwareAddress();
            for (byte value : hardwareAddress) {
                // Masking with 255 maps the signed byte into 0..255, so -1 becomes "ff" rather
                // than "ffffffff". A single digit then gets a leading zero.
                String hexString = Integer.toHexString(value & 255);
                if (hexString.length() == 1) {
                    hexString = "0" + hexString;
                }
                arrayList.add(hexString.toUpperCase());
            }
            return TextUtils.join(":", arrayList);
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Returns the first orientation other than -1 that any parser in list reports. It returns -1
     * for a null stream or when no parser finds one. Parsers run in list order, and each starts
     * from the same marked position.
     */
    public static int getImageOrientation(List list, InputStream inputStream, BytePool byteArrayPool) throws IOException {
        if (inputStream == null) {
            return -1;
        }
        // The parsers rely on mark and reset, so a stream without them is wrapped in a
        // RewindableInputStream backed by byteArrayPool.
        if (!inputStream.markSupported()) {
            inputStream = new RewindableInputStream(inputStream, byteArrayPool);
        }
        // The mark stays valid for 5242880 bytes (5 MiB). If a parser reads past that before
        // reset, reset can fail with IOException.
        inputStream.mark(5242880);
        int size = list.size();
        for (int i = 0; i < size; i++) {
            ImageParser imageHeaderParser = (ImageParser) list.get(i);
            try {
                int orientation = imageHeaderParser.readOrientation(inputStream, byteArrayPool);
                if (orientation != -1) {
                    return orientation;
                }
            } finally {
                // Rewinding in finally means the next parser, or the caller after a return, sees
                // the stream from the mark, even when this parser throws.
                inputStream.reset();
            }
        }
        return -1;
    }

    public static String getScreenSize(BootActivity baseActivity) {
        Point point = new Point();
        // Returns the display's real size in pixels as "width_height", for example "1080_2340".
        // Any exception while getting the window service or display gives the literal text "NULL".
        try {
            ((WindowManager) baseActivity.getSystemService("window")).getDefaultDisplay().getRealSize(point);
            return point.x + "_" + point.y;
        } catch (Exception ignored) {
            return "NULL";
        }
    }

    /**
     * Walks the parsers the same way as getImageOrientation but asks for the image type. Here
     * UNKNOWN is the "no answer" value in place of -1.
     */
    public static ImageHeaderParser.ImageType getImageTypeFromStream(List list, InputStream inputStream, BytePool byteArrayPool) throws IOException {
        if (inputStream == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        if (!inputStream.markSupported()) {
            inputStream = new RewindableInputStream(inputStream, byteArrayPool);
        }
        inputStream.mark(5242880);
        int size = list.size();
        for (int i = 0; i < size; i++) {
            ImageParser imageHeaderParser = (ImageParser) list.get(i);
            try {
                ImageHeaderParser.ImageType type = imageHeaderParser.readType(inputStream);
                if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                    return type;
                }
            } finally {
                inputStream.reset();
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    public static ImageHeaderParser.ImageType getImageTypeFromBuffer(List list, ByteBuffer byteBuffer) throws IOException {
        if (byteBuffer == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        int size = list.size();
        for (int i = 0; i < size; i++) {
            ImageParser imageHeaderParser = (ImageParser) list.get(i);
            // After each parser the position is set to 0. Every later parser, and the caller,
            // therefore sees the buffer from its start rather than from the position it had on
            // entry.
            try {
                ImageHeaderParser.ImageType type = imageHeaderParser.readBufferType(byteBuffer);
                if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                    return type;
                }
            } finally {
                AtomicReference atomicReference = BufferUtils.bufferRef;
                ((Buffer) byteBuffer).position(0);
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    /**
     * Loads className by reflection and calls its no-argument constructor, returning the object if
     * it is a GlideModule. A missing class becomes IllegalArgumentException. A constructor that is
     * absent, inaccessible or throws, or a class that cannot be instantiated, becomes
     * RuntimeException via throwInstantiationError. An object of another type gives a
     * RuntimeException that names it.
     */
    public static GlideModule instantiateModule(String className) {
        Object newInstance;
        Class<?> cls;
        try {
            cls = Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("Unable to find GlideModule implementation", e);
        }
        try {
            newInstance = cls.getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
        } catch (InstantiationException e) {
            // throwInstantiationError always throws, so throw null is never reached. It only ends
            // the branch so that newInstance is definitely assigned below.
            throwInstantiationError(cls, e);
            throw null;
        } catch (IllegalAccessException e) {
            throwInstantiationError(cls, e);
            throw null;
        } catch (NoSuchMethodException e) {
            throwInstantiationError(cls, e);
            throw null;
        } catch (InvocationTargetException e) {
            throwInstantiationError(cls, e);
            throw null;
        }
        if (newInstance instanceof GlideModule) {
            return (GlideModule) newInstance;
        }
        throw new RuntimeException("Expected instanceof GlideModule, but found: " + newInstance);
    }

    /**
     * Always throws, wrapping the reflection error with the class in the message. It is declared
     * void, which is why callers follow it with throw null.
     */
    public static void throwInstantiationError(Class<?> cls, ReflectiveOperationException reflectiveOperationException) {
        throw new RuntimeException("Unable to instantiate GlideModule implementation for " + cls, reflectiveOperationException);
    }
}
