// Stands in for a library internal: a reader that can skip bytes.
package loader;

import java.io.IOException;

public interface SkippingReader {
    long skip(long total) throws IOException;
}
