// Stands in for a library internal: the disk cache whose entries an editor writes.
package cache;

import app.model.NetworkMonitor;

import java.io.File;
import java.io.IOException;

public final class DiskStore {
    public final File directory;
    public final int valueCount;

    public DiskStore(File directory, int valueCount) {
        this.directory = directory;
        this.valueCount = valueCount;
    }

    public static void completeEdit(DiskStore store, NetworkMonitor editor, boolean success) throws IOException {
        DiskEntry entry = (DiskEntry) editor.entry;
        if (entry.currentEditor != editor) {
            throw new IllegalStateException();
        }
        // On success dirty files stay put; the real cache renames them clean and journals.
        for (File dirty : entry.dirtyFiles) {
            if (dirty.exists() && !success) {
                dirty.delete();
            }
        }
        entry.readable = entry.readable || success;
        entry.currentEditor = null;
    }
}
