// Stands in for a library internal: builds a model loader.
package app.loader;

public interface LoaderFactory {
    Loader build(MultiLoaderFactory factory);
}
