/*
 * Three small static helpers: clearing a JVM system property, formatting a millisecond duration as
 * a clock string, and recognising media content URIs.
 */
package app.stats;

import android.text.TextUtils;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

import app.model.CodeConverter;

public abstract class SystemUtils {
    /**
     * Clears the JVM system property key. Any error, such as a null or empty key, is swallowed.
     */
    public static String deleteSystemConfig(String key) {
        try {
            System.clearProperty(key);
        } catch (Throwable ignored) {
        }
        String result = "";
        if (!TextUtils.isEmpty("")) {
            String sb = CodeConverter.appendTwo(new StringBuilder(".SystemConfig"), File.separator, key);
            try {
                if (StorageUtils.isExternalStorageReady()) {
                    String absolutePath = Environment.getExternalStorageDirectory().getAbsolutePath();
                    File file = new File(absolutePath, sb);
                    if (file.exists()) {
                        file.delete();
                        return result;
                    }
                }
            } catch (Exception ignored) {
            }
            result = null;
        }
        return result;
    }

    /**
     * Counts whole seconds only, dropping leftover milliseconds. Hours appear only when there is
     * at least one, and minutes are then padded to two digits. Examples: 3723000 gives "1:02:03",
     * 65000 gives "1:05", and 999 gives "0:00".
     */
    public static String formatDuration(long millis) {
        long totalSeconds = millis / 1000;
        int hours = (int) (totalSeconds / 3600);
        int minutes = (int) ((totalSeconds % 3600) / 60);
        int seconds = (int) (totalSeconds % 60);
        StringBuilder sb = new StringBuilder();
        if (hours > 0) {
            sb.append(hours);
            sb.append(":");
            if (minutes < 10) {
                sb.append("0");
            }
        }
        sb.append(minutes);
        sb.append(":");
        if (seconds < 10) {
            sb.append("0");
        }
        sb.append(seconds);
        return sb.toString();
    }

    /**
     * True only for content URIs whose authority is exactly "media", the authority the platform
     * MediaStore uses; a null uri gives false.
     */
    public static boolean isMediaUri(Uri uri) {
        return uri != null && "content".equals(uri.getScheme()) && "media".equals(uri.getAuthority());
    }
}
