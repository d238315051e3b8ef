package app.model;

/**
 * A single item with a title, a URL and an int value.
 */
public final class ShareItem  {

    public int order;
    public String title;
    public String url;

}
