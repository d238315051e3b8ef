// Stands in for a library internal: reads the bytes of an image header.
package image;

import java.io.IOException;

public interface ImageReader {
    short getByte() throws IOException;

    int getUInt16() throws IOException;

    int read(byte[] target, int byteCount) throws IOException;

    long skip(long total) throws IOException;
}
