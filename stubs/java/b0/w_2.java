// Stands in for a library internal: the memory cache of resources.
package b0;

public class w_2 {
}
