// Stands in for a library internal: a decoded image resource.
package engine;

public interface Resource {
}
