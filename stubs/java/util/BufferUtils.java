// Stands in for a library internal: byte buffer helpers.
package util;

import java.util.concurrent.atomic.AtomicReference;

public final class BufferUtils {
    public static final AtomicReference<byte[]> bufferRef = new AtomicReference<>();
}
