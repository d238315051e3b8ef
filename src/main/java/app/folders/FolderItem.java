package app.folders;

/**
 * One device folder holding videos.
 */
public final class FolderItem {
    public String name;
    public String bucketId;

    public FolderItem(int count) {
    }
}
