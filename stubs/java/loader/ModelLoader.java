// Stands in for a library internal: a model loader built by a loader factory.
package loader;

public interface ModelLoader {
}
