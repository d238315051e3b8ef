/*
 * Once a requested network becomes available, this callback checks whether that network uses the
 * cellular transport and, if it does, hands the stored HTTP request to a background task bound to
 * that network. The constructor captures the owning CellularBridge and the URL, method, headers
 * and body. onAvailable logs each step under the "mspl" tag. For a non-cellular network it only
 * logs an error and sends nothing. Any exception raised while checking capabilities or submitting
 * the task is caught and logged as a warning.
 */
package network.bridge;

import android.util.Log;
import android.net.ConnectivityManager;
import android.net.Network;

import app.stats.SwitchTask;
import app.task.TaskExecutor;

import java.util.HashMap;

public final class NetworkAvailableCallback extends ConnectivityManager.NetworkCallback {
    public final ConnectivityManager connectivityManager;
    public final String url;
    public final HashMap headers;
    public final CellularBridge owner;
    public final String method;
    public final String body;

    public NetworkAvailableCallback(CellularBridge bridge, ConnectivityManager connectivityManager, String url, String method, HashMap headers, String body) {
        this.owner = bridge;
        this.connectivityManager = connectivityManager;
        this.url = url;
        this.method = method;
        this.headers = headers;
        this.body = body;
    }

    @Override
    public final void onAvailable(Network network) {
        StringBuilder sb = new StringBuilder("AlipayChinaMobileBridge ");
        sb.append("checkNetworkAndRequest onAvailable");
        Log.i("mspl", sb.toString());
        try {
            // Transport 0 is the cellular transport.
            if (this.connectivityManager.getNetworkCapabilities(network).hasTransport(0)) {
                SwitchTask switchTask = new SwitchTask(this, this, 6, false);
                StringBuilder sb3 = new StringBuilder("AlipayChinaMobileBridge ");
                sb3.append("sendNetworkAsync");
                Log.i("mspl", sb3.toString());
                TaskExecutor.execute(new CellularRequestTask(this.owner, network, this.url, this.method, this.headers, this.body, switchTask));
                return;
            }
            StringBuilder sb4 = new StringBuilder("AlipayChinaMobileBridge ");
            sb4.append("sendNetworkByWifiBridge net error ");
            Log.i("mspl", sb4.toString());
        } catch (Throwable th) {
            // getNetworkCapabilities can return null for a network that has just gone away, and
            // the resulting exception ends up logged here.
            Log.w("mspl", th);
        }
    }
}
