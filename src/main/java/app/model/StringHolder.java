package app.model;

/**
 * Holds an online clip's URL.
 */
public final class StringHolder {
    /**
     * Public and mutable; the url may be null.
     */
    public String url;
}
