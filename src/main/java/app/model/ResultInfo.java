package app.model;

/**
 * A result with a kind, a level, a label and a detail message.
 */
public final class ResultInfo  {
    public final int kind;
    public final String label;
    public final String detail;
    public final int level;
    public ResultInfo(int kind, int level, String title,String detail) {
        this.kind=kind;
        this.label=title;
        this.detail=detail;
        this.level=level;
    }

}
