// Stands in for a library internal: the registry that loader factories build from.
package app.loader;

public final class MultiLoaderFactory {
}
