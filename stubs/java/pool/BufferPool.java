// Stands in for a library internal: a pool of byte arrays.
package pool;

import java.util.ArrayDeque;

public class BufferPool {
    private final ArrayDeque<byte[]> arrays = new ArrayDeque<>();

    public synchronized Object get(Class<?> type, int size) {
        byte[] array = arrays.poll();
        return array != null && array.length >= size ? array : new byte[size];
    }

    public synchronized void put(Object array) {
        arrays.offer((byte[]) array);
    }
}
