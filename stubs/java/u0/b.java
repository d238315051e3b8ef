// Stands in for a library internal: byte buffer helpers.
package u0;

import java.nio.ByteBuffer;

public final class b {
    public static ByteBuffer c(ByteBuffer buffer) {
        buffer.position(0);
        return buffer;
    }
}
