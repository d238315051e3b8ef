package network.bridge;

import android.util.Log;
import android.net.ConnectivityManager;
import android.net.Network;

import app.stats.SwitchTask;
import app.task.TaskExecutor;

import java.util.HashMap;

/**
 * Network callback that forwards the pending request to CellularBridge only when the available
 * network is cellular.
 */
public final class NetworkAvailableCallback extends ConnectivityManager.NetworkCallback {
    public final ConnectivityManager connectivityManager;
    public final String channel;
    public final HashMap params;
    public final CellularBridge owner;
    public final String sourceTag;
    public final String token;

    public NetworkAvailableCallback(CellularBridge bridge, ConnectivityManager connectivityManager, String str, String str2, HashMap hashMap, String str3) {
        this.owner = bridge;
        this.connectivityManager = connectivityManager;
        this.channel = str;
        this.sourceTag = str2;
        this.params = hashMap;
        this.token = str3;
    }

    @Override
    public final void onAvailable(Network network) {
        StringBuilder sb = new StringBuilder("AlipayChinaMobileBridge ");
        sb.append("checkNetworkAndRequest onAvailable");
        Log.i("mspl", sb.toString());
        // Any failure, including missing capabilities for the network, is reported here and never
        // escapes the callback.
        try {
            // Transport 0 is the cellular transport.
            if (this.connectivityManager.getNetworkCapabilities(network).hasTransport(0)) {
                CellularBridge bridge = this.owner;
                String str = this.channel;
                String str2 = this.sourceTag;
                HashMap hashMap = this.params;
                String str3 = this.token;
                SwitchTask switchTask = new SwitchTask(this, this, 6, false);
                StringBuilder sb3 = new StringBuilder("AlipayChinaMobileBridge ");
                sb3.append("sendNetworkAsync");
                Log.i("mspl", sb3.toString());
                // The request runs through TaskExecutor rather than on the callback thread, and it
                // receives the granted network.
                TaskExecutor.execute(new CellularRequestTask(bridge, network, str, str2, hashMap, str3, switchTask));
                // Returning here skips the non-cellular error log below.
                return;
            }
            // Reached when the available network is not cellular. Nothing is sent in that case.
            StringBuilder sb4 = new StringBuilder("AlipayChinaMobileBridge ");
            sb4.append("sendNetworkByWifiBridge net error ");
            Log.i("mspl", sb4.toString());
        } catch (Throwable th) {
            Log.w("mspl", th);
        }
    }
}
