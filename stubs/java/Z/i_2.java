// Stands in for a library internal: decode options.
package Z;

public final class i_2 {
}
