// Stands in for a library internal: a weak reference to an active engine resource.
package b0;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

public class b extends WeakReference<A_2> {
    public final Z.f_2 a;
    public final boolean b;
    public H_2 c;

    public b(Z.f_2 key, A_2 resource, ReferenceQueue<? super A_2> queue) {
        super(resource, queue);
        this.a = key;
        this.b = resource.cacheable;
        this.c = resource.cacheable ? resource.resource : null;
    }
}
