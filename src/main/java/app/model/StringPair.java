package app.model;

/**
 * A visited or favorite page: its title and URL.
 */
public final class StringPair {
    /**
     * Both fields are public and mutable, and neither is checked for null.
     */
    public String title;
    public String url;
}
