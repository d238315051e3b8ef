package app.model;

/**
 * A video or playback record: its row id, duration, title and path.
 */
public final class ResultInfo  {
    public final int id;
    public final String title;
    public final String path;
    public final int duration;
    public ResultInfo(int id, int duration, String title,String path) {
        this.id=id;
        this.title=title;
        this.path=path;
        this.duration=duration;
    }

}
