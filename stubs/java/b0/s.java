// Stands in for a library internal: told when an engine resource is released.
package b0;

public interface s {
    void f(Z.f_2 key, A_2 resource);
}
