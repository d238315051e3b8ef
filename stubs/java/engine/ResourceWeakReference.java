// Stands in for a library internal: a weak reference to an active engine resource.
package engine;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.Resource;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

public class ResourceWeakReference extends WeakReference<EngineResource> {
    public final Key key;
    public final boolean isCacheable;
    public Resource resource;

    public ResourceWeakReference(Key key, EngineResource resource, ReferenceQueue<? super EngineResource> queue) {
        super(resource, queue);
        this.key = key;
        this.isCacheable = resource.cacheable;
        this.resource = resource.cacheable ? resource.resource : null;
    }
}
