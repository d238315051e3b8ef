package app.model;

/**
 * A device video: its duration, title and path.
 */
public final class ShareItem  {

    public int duration;
    public String title;
    public String url;

}
