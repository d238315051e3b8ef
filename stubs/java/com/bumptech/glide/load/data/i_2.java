// Stands in for a library internal: rewinds a stream or a file descriptor to its start.
package com.bumptech.glide.load.data;

import android.os.ParcelFileDescriptor;

import java.io.IOException;

public final class i_2 {
    public final Object b;
    private final ParcelFileDescriptor descriptor;

    public i_2(u0.l_2 stream, c0.g_2 pool) {
        this.b = new i0.w_2(stream, pool);
        this.descriptor = null;
    }

    public i_2(ParcelFileDescriptor descriptor) {
        this.b = null;
        this.descriptor = descriptor;
    }

    public ParcelFileDescriptor e() {
        try {
            android.system.Os.lseek(descriptor.getFileDescriptor(), 0, android.system.OsConstants.SEEK_SET);
        } catch (android.system.ErrnoException e) {
            throw new RuntimeException(new IOException(e));
        }
        return descriptor;
    }
}
