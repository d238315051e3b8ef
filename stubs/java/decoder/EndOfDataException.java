// Stands in for a library internal: thrown when a reader runs out of data.
package decoder;

import java.io.IOException;

public final class EndOfDataException extends IOException {
}
