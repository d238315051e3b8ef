package app.model;

/**
 * Three strings: a title, a URL and a text.
 */
public final class StringTriple {
    /**
     * Fields are public and mutable, and none is checked for null here.
     */
    public String title;
    public String url;
    public String text;
}
