package app.model;

/**
 * A pay channel: the server's channel id and the channel code mapped from it.
 */
public final class IntegerHolder {
    /**
     * id is boxed and may be null; code defaults to 0.
     */
    public Integer id;
    public int code;
}
