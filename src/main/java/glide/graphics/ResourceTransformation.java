/*
 * A shared Glide transformation that returns each resource unchanged and adds nothing to the disk
 * cache key.
 */
package glide.graphics;

import com.bumptech.glide.load.Transformation;

import android.content.Context;

import com.bumptech.glide.load.engine.Resource;

import java.security.MessageDigest;

public final class ResourceTransformation implements Transformation {
    public static final ResourceTransformation INSTANCE;

    static {
        ResourceTransformation resourceTransformation = new ResourceTransformation();
        INSTANCE = resourceTransformation;
    }

    @Override
    public final Resource transform(Context context, Resource resource, int i, int i2) {
        // Width and height are ignored and the input object itself is handed back.
        return resource;
    }

    /**
     * Writing no bytes leaves any cache key built with this transformation unchanged.
     */
    @Override
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
    }
}
