// Stands in for a library internal: a helper over the app's cache folder.
package cache;

import android.content.Context;

import java.io.File;

public final class CacheHelper {
    public final File directory;
    public final int version;

    public CacheHelper(Context context, int version) {
        this.directory = context.getCacheDir();
        this.version = version;
    }
}
