// Stands in for a library internal: a size-bounded cache of loaded models.
package app.loader;

import java.util.LinkedHashMap;

public final class LoaderCache {
    public final long maxSize;
    public final LinkedHashMap<Object, Object> entries = new LinkedHashMap<>(100, 0.75f, true);

    public LoaderCache(long maxSize) {
        this.maxSize = maxSize;
    }
}
