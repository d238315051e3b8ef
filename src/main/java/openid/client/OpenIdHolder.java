/*
 * Holds one shared OpenIdClient, created when this class is first initialized.
 */
package openid.client;

public abstract class OpenIdHolder {
    public static final OpenIdClient instance;

    static {
        OpenIdClient openIdClient = new OpenIdClient();
        instance = openIdClient;
    }
}
