package app.model;

/**
 * A pair of strings.
 */
public final class StringPair {
    /**
     * Both fields are public and mutable, and neither is checked for null.
     */
    public String name;
    public String value;
}
