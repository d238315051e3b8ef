// Stands in for a library internal: an in-memory cache of device values.
package store;

import java.util.HashMap;
import java.util.Map;

public final class ValueCache {
    private static final Map<String, String> values = new HashMap<>();

    public static synchronized String get(String key) {
        return values.get(key);
    }

    public static synchronized void put(String key, String value) {
        values.put(key, value);
    }
}
