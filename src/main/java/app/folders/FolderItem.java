package app.folders;

/**
 * One device folder holding videos.
 */
public final class FolderItem {
    public FolderItem(int count) {
    }
}
