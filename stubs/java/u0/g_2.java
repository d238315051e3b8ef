// Stands in for a library internal: argument checks.
package u0;

public final class g_2 {
    public static Object c(Object argument, String message) {
        if (argument == null) {
            throw new NullPointerException(message);
        }
        return argument;
    }
}
