// Stands in for a library internal: asks each header parser for an image's type.
package A;

import com.bumptech.glide.load.ImageHeaderParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

public final class d {
    public static ImageHeaderParser.ImageType h(List parsers, ByteBuffer buffer) throws IOException {
        for (Object parser : parsers) {
            ImageHeaderParser.ImageType type = ((Z.e_2) parser).b(new u0.a_2(u0.b.c(buffer)));
            if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                return type;
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    /**
     * Ignores the pool and never marks or wraps the stream; Glide marks it first, wrapping
     * unmarkable streams.
     */
    public static ImageHeaderParser.ImageType g(List parsers, InputStream stream, c0.g_2 pool) throws IOException {
        for (Object parser : parsers) {
            stream.reset();
            ImageHeaderParser.ImageType type = ((Z.e_2) parser).b(stream);
            if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                return type;
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }
}
