/*
 * Receives a request's parsed success data or its error message, tagged by request id.
 */
package app.network;

import org.json.JSONObject;

public interface ApiCallback {
    void onResponse(int requestId, JSONObject data);
    void onError(int requestId, String errorMessage);
}
