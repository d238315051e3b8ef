// Stands in for a library internal: feeds an option value into a cache key digest.
package loader;

import java.security.MessageDigest;

public interface DigestUpdater {
    void updateDigest(byte[] keyBytes, Object value, MessageDigest messageDigest);
}
