// Stands in for a library internal: where a package of local pay pages is downloaded from.
package app.data;

public class DownloadInfo {
    public String url;
}
