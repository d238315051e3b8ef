// Stands in for a library internal: a reusable image header parser.
package app.parser;

public final class HeaderParser {
    public Object source;
    public Object result;
}
