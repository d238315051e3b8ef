/*
 * Mutable holder pairing an integer type and count with any object value.
 */
package app.model2;

public final class TaggedValue {
    public int type;
    public int count;
    public Object value;
}
