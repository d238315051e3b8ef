// Stands in for a library internal: a source input stream.
package u0;

import java.io.FilterInputStream;
import java.io.InputStream;

public class l_2 extends FilterInputStream {
    public l_2(InputStream in) {
        super(in);
    }
}
