// Stands in for a library internal: writes data to a file.
package encoding;

import java.io.File;

public interface FileEncoder {
    boolean encode(Object data, File file, EncodeOptions options);
}
