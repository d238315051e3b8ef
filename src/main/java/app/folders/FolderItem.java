package app.folders;

/**
 * One device folder holding videos, with the number of its videos counted so far.
 */
public final class FolderItem {
    public int count;

    public FolderItem(int count) {
        this.count = count;
    }
}
