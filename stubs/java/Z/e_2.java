// Stands in for a library internal: an image header parser.
package Z;

import com.bumptech.glide.load.ImageHeaderParser;

import java.io.IOException;
import java.io.InputStream;

public interface e_2 {
    ImageHeaderParser.ImageType b(InputStream inputStream) throws IOException;
}
