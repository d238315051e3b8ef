package app.model;

/**
 * A playlist: its row id and name.
 */

public final class CodeMessage {
    public final int id;
    public final String name;

    public CodeMessage(final int id, final String name) {
        this.id = id;
        this.name = name;
    }
}
