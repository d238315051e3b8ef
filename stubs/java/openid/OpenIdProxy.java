// Stands in for a library internal: the client-side proxy of the open-id service binder.
package openid;

import android.os.IBinder;

public final class OpenIdProxy implements IOpenId {
    public IBinder binder;

    @Override
    public IBinder asBinder() {
        return binder;
    }
}
