package app.model;

/**
 * A buy-log entry: the buyer's nickname, the time and the product name.
 */
public final class StringTriple {
    /**
     * Fields are public and mutable, and none is checked for null here.
     */
    public String nickname;
    public String time;
    public String product;
}
