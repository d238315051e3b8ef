// Stands in for a library internal: a buffered stream that supports mark and reset.
package bitmap;

import java.io.BufferedInputStream;
import java.io.InputStream;

import pool.BytePool;

public final class RewindableInputStream extends BufferedInputStream {
    public final BytePool pool;

    public RewindableInputStream(InputStream in, BytePool pool) {
        super(in);
        this.pool = pool;
    }
}
