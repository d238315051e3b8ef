package app.model;

/**
 * Pairs a {@link ResultInfo} with an int value.
 */
public final class IndexedEntry {
    /**
     * Public mutable fields; info stays null until a caller sets it.
     */
    public int size;
    public ResultInfo info;
}
