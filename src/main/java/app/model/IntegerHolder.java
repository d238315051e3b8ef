package app.model;

/**
 * A mutable Integer paired with an int.
 */
public final class IntegerHolder {
    /**
     * count is boxed and may be null; index defaults to 0.
     */
    public Integer count;
    public int index;
}
