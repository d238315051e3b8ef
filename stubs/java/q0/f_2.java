// Stands in for a library internal: a resource encoder.
package q0;

public class f_2 {
}
