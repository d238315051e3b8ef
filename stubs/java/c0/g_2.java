// Stands in for a library internal: a byte array pool.
package c0;

public class g_2 {
}
