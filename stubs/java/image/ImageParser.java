// Stands in for a library internal: parses an image header for its type and orientation.
package image;

import com.bumptech.glide.load.ImageHeaderParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public interface ImageParser {
    ImageHeaderParser.ImageType readType(InputStream inputStream) throws IOException;

    ImageHeaderParser.ImageType readBufferType(ByteBuffer byteBuffer) throws IOException;

    int readOrientation(InputStream inputStream, pool.BytePool byteArrayPool) throws IOException;
}
