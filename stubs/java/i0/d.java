// Stands in for a library internal: a bitmap resource.
package i0;

import android.graphics.Bitmap;

import b0.H_2;

public final class d implements H_2 {
    public final Bitmap bitmap;
    public final c0.b pool;

    public d(Bitmap bitmap, c0.b pool) {
        this.bitmap = bitmap;
        this.pool = pool;
    }

    public static d b(Bitmap bitmap, c0.b pool) {
        return bitmap == null ? null : new d(bitmap, pool);
    }

    @Override
    public Object get() {
        return bitmap;
    }
}
