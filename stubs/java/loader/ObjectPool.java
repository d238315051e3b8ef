// Stands in for a library internal: a pool of reusable objects of a bounded size.
package loader;

import java.util.ArrayDeque;

public final class ObjectPool {
    public final int maxSize;
    public final ArrayDeque<Object> items = new ArrayDeque<>();

    public ObjectPool(int maxSize) {
        this.maxSize = maxSize;
    }
}
