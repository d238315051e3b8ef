// Stands in for a library internal: a resource holding a value.
package b0;

public interface H_2 {
    Object get();
}
