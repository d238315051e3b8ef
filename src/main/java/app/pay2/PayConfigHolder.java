/*
 * Holds one shared default LocalPageCache, built once in the static initializer with every field
 * null except version "0" and downloading false.
 */
package app.pay2;

public abstract class PayConfigHolder {
    public static final LocalPageCache DEFAULT_CONFIG;

    static {
        LocalPageCache config = new LocalPageCache();
        config.key = null;
        config.sourceUrl = null;
        config.name = null;
        config.directory = null;
        config.version = "0";
        config.entryPage = null;
        config.hash = null;
        config.downloading = false;
        DEFAULT_CONFIG = config;
    }
}
