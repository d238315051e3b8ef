// Stands in for a library internal: one request the CellularBridge sends over a given network.
package network.bridge;

import android.net.Network;
import android.util.Log;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class CellularRequestTask implements Runnable {
    public final Network network;
    public final String url;
    public final String method;
    public final Map<String, String> headers;
    public final String body;
    public final Runnable done;

    public CellularRequestTask(CellularBridge bridge, Network network, String url, String method,
            Map<String, String> headers, String body, Runnable done) {
        this.network = network;
        this.url = url;
        this.method = method;
        this.headers = headers;
        this.body = body;
        this.done = done;
    }

    @Override
    public void run() {
        try {
            HttpURLConnection conn = (HttpURLConnection) network.openConnection(new URL(url));
            conn.setRequestMethod(method.toUpperCase());
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
            if (body != null && !body.isEmpty()) {
                conn.setDoOutput(true);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body.getBytes("UTF-8"));
                }
            }
            conn.getResponseCode();
            conn.disconnect();
        } catch (Throwable e) {
            Log.w("mspl", e);
        } finally {
            done.run();
        }
    }
}
