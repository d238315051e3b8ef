// Stands in for a library internal: a bitmap pool.
package c0;

public class b {
}
