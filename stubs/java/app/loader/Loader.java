// Stands in for a library internal: a model loader.
package app.loader;

public interface Loader {
}
