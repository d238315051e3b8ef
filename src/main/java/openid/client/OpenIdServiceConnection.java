/*
 * Passes binding callbacks on to an OpenIdClient by storing the service interface in the client's
 * service field and clearing it again on disconnect.
 */
package openid.client;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;

import openid.IOpenId;
import openid.OpenIdProxy;

public final class OpenIdServiceConnection implements ServiceConnection {

    public final OpenIdClient owner;

    public OpenIdServiceConnection(OpenIdClient openIdClient) {
        this.owner = openIdClient;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        IOpenId iOpenId = null;
        // Reading the field makes sure the stub class is initialized.
        if (iBinder != null) {
            // A binder from the same process gives back its local IOpenId; otherwise a new
            // OpenIdProxy wraps the remote binder for raw transactions.
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.heytap.openid.IOpenID");
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IOpenId)) {
                OpenIdProxy openIdProxy = new OpenIdProxy();
                openIdProxy.binder = iBinder;
                iOpenId = openIdProxy;
            } else {
                iOpenId = (IOpenId) queryLocalInterface;
            }
        }
        // A null binder leaves the service null.
        this.owner.service = iOpenId;
        // Notifying under the client's lock wakes one thread that is waiting on it for the
        // connection.
        synchronized (this.owner.lock) {
            this.owner.lock.notify();
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        this.owner.service = null;
    }
}
