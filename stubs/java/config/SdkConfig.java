// Stands in for a library internal: the Alipay SDK's settings, one instance for the process.
package config;

public class SdkConfig {
    private static final SdkConfig INSTANCE = new SdkConfig();

    public boolean abortOnError;
    public boolean altStatMode;

    public static SdkConfig getInstance() {
        return INSTANCE;
    }
}
