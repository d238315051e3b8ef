// Stands in for a library internal: a constant the open-id client reads.
package openid;

public final class OpenIdConstants {
    public static int value;
}
