// Stands in for a library internal: character tables.
package app.common;

public final class CharTables {
    public static final char[] CHARS = "0123456789abcdef".toCharArray();
}
