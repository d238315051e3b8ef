// Stands in for a library internal: an image resource transformation.
package load;

import android.content.Context;

import engine.Resource;

import java.security.MessageDigest;

public interface Transformation {
    Resource transform(Context context, Resource resource, int width, int height);

    void updateDiskCacheKey(MessageDigest messageDigest);
}
