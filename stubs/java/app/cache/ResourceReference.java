// Stands in for a library internal: a weak reference to an active resource, drained from its queue.
package app.cache;

import java.lang.ref.ReferenceQueue;

import b0.A_2;

public class ResourceReference extends b0.b {
    public ResourceReference(Z.f_2 key, A_2 resource, ReferenceQueue<? super A_2> queue) {
        super(key, resource, queue);
    }
}
