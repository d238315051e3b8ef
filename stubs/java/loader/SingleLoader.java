// Stands in for a library internal: a model loader that hands its model through unchanged.
package loader;

public final class SingleLoader implements ModelLoader {
    public final Object factory;

    public SingleLoader(Object factory) {
        this.factory = factory;
    }
}
