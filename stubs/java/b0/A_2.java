// Stands in for a library internal: an engine resource wrapping a resource with its key.
package b0;

public final class A_2 implements H_2 {
    public final H_2 resource;
    public final boolean cacheable;
    public final boolean recyclable;
    public final Z.f_2 key;
    public final s listener;

    public A_2(H_2 resource, boolean cacheable, boolean recyclable, Z.f_2 key, s listener) {
        this.resource = resource;
        this.cacheable = cacheable;
        this.recyclable = recyclable;
        this.key = key;
        this.listener = listener;
    }

    @Override
    public Object get() {
        return resource.get();
    }
}
