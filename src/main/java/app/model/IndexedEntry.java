package app.model;

/**
 * A row of the recent list: its view type and its playback record.
 */
public final class IndexedEntry {
    /**
     * Public mutable fields; record stays null until a caller sets it.
     */
    public int viewType;
    public ResultInfo record;
}
