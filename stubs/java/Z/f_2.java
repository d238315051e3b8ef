// Stands in for a library internal: a cache key.
package Z;

public class f_2 {
}
