// Stands in for a library internal: the registry that loader factories build from.
package loader;

public final class MultiFactory {
}
