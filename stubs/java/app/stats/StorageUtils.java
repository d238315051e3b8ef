// Stands in for a library internal: external storage checks.
package app.stats;

import android.os.Environment;

public class StorageUtils {
    public static boolean isExternalStorageReady() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
