// Stands in for a library internal: a model loader backed by an object pool.
package loader;

public final class PoolLoader implements ModelLoader {
    public final int kind;
    public final ObjectPool pool;

    public PoolLoader(int kind, ObjectPool pool) {
        this.kind = kind;
        this.pool = pool;
    }
}
