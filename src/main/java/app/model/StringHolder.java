package app.model;

/**
 * Holds a single mutable string.
 */
public final class StringHolder {
    /**
     * Public and mutable; the text may be null.
     */
    public String text;
}
