package app.model;

/**
 * An int code paired with a string.
 */

public final class CodeMessage {
    public final int code;
    public final String message;

    public CodeMessage(final int code, final String message) {
        this.code = code;
        this.message = message;
    }
}
