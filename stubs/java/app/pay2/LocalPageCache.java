// Stands in for a library internal: the Alipay SDK's cache of pay pages kept on the device.
package app.pay2;

import java.util.HashMap;
import java.util.Map;

public class LocalPageCache {
    public String key;
    public String sourceUrl;
    public String name;
    public String directory;
    public String version;
    public String entryPage;
    public String hash;
    public boolean downloading;
    public String cacheDir;
    // Page path to the cached file's path under cacheDir.
    public final Map<String, String> pageMap = new HashMap<>();

    public boolean isEnabled() {
        return !pageMap.isEmpty();
    }
}
