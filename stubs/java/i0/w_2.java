// Stands in for a library internal: a buffered input stream that can be rewound to its start.
package i0;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class w_2 extends BufferedInputStream {
    public final c0.g_2 pool;

    public w_2(InputStream in, c0.g_2 pool) {
        super(in, 65536);
        this.pool = pool;
        mark(65536);
    }

    @Override
    public synchronized void reset() {
        pos = 0;
    }

    public synchronized void b() {
        marklimit = buf.length;
    }

    public void close() throws IOException {
        super.close();
    }
}
