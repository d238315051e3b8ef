// Stands in for a library internal: a reusable buffer.
package recycling;

public final class RecycledBuffer {
    public byte[] data;
}
