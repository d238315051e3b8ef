// Stands in for a library internal: one entry of the disk cache.
package cache;

import java.io.File;

public final class DiskEntry {
    public final File[] dirtyFiles;
    public boolean readable;
    public Object currentEditor;

    public DiskEntry(File[] dirtyFiles) {
        this.dirtyFiles = dirtyFiles;
    }
}
