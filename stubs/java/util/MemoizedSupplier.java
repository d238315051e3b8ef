// Stands in for a library internal: a supplier that computes its value once.
package util;

import java.util.concurrent.Callable;

public final class MemoizedSupplier {
    private final Callable<Object> source;
    private Object value;

    public MemoizedSupplier(Callable<Object> source) {
        this.source = source;
    }

    public synchronized Object get() {
        if (value == null) {
            try {
                value = source.call();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return value;
    }
}
