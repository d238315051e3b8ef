/*
 * Runs one JSON POST to the backend on a background thread and hands the outcome to an ApiCallback
 * on the UI thread. onPreExecute optionally shows a progress dialog. doInBackground builds the URL
 * and calls request, which attaches and refreshes the API token kept in the preferences of the
 * AppStateHolder singleton. onPostExecute parses the reply envelope and calls onResponse or
 * onError with requestId. A successful device registration also triggers public IP lookups, whose
 * results are posted back before the registration reply is returned.
 */
package app.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import app.ui.ProgressDialog;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public final class ApiTask extends AsyncTask {

    /**
     * Used for the progress dialog and to reach the preferences that hold the API token.
     */
    public final Context context;
    public final ProgressDialog progressDialog;
    public final String endpoint;
    /**
     * Checked by doInBackground to decide whether the first parameter becomes the request body.
     */
    public final String method = "POST";
    public final ApiCallback callback;
    @Override
    public void onPreExecute() {
        // Runs on the UI thread before doInBackground; set showProgress to false before execute to
        // skip the dialog.
        if (showProgress) {
            progressDialog.show();
        }
    }

    /**
     * Boxed flag read by both onPreExecute and onPostExecute, so the show and dismiss calls stay
     * paired; setting it to null would throw on unboxing.
     */
    public Boolean showProgress = true;

    /**
     * Passed back with every callback so one listener can tell its requests apart; the
     * three-argument constructor leaves it at 0.
     */
    public int requestId;

    /**
     * Performs one blocking HTTP exchange and returns the body for status 200, "" for an empty 200
     * body, and null for any other status. I/O failures propagate as IOException, and the finally
     * block still disconnects.
     */
    public String request(String url, String method, String jsonData, boolean includeToken) throws IOException {
        HttpURLConnection connection;
        String responseData;

        Log.i("ApiTask", "Request url: " + url);
        URL urlObj = new URL(url);
        connection = (HttpURLConnection) urlObj.openConnection();
        Context context = this.context;

        try {
            // The token is read from the singleton's preferences under apiToken and sent only when
            // non-empty; the log masks it.
            if (includeToken) {
                AppStateHolder holder = AppStateHolder.getInstance(context);
                SharedPreferences prefs = (SharedPreferences)holder.value;
                String apiToken = prefs.getString("apiToken", "");
                Log.i("ApiTask", "Api-Token:" + (apiToken.isEmpty() ? "" : "***"));
                if (!apiToken.isEmpty()) {
                    connection.setRequestProperty("X-Api-Token", apiToken);
                }
            }

            connection.setRequestMethod(method);
            if ("POST".equalsIgnoreCase(method)) {
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                if (jsonData != null) {
                    // Output mode is enabled only when there is a body to write, so a POST without
                    // a body opens no output stream.
                    connection.setDoOutput(true);
                }
            }

            // Connect and read each time out after 10 seconds, which reaches the caller as an
            // IOException.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);

            // 写入请求数据
            if ("POST".equalsIgnoreCase(method) && jsonData != null) {
                Log.i("ApiTask", "Request data: " + jsonData);
                // The body is encoded as UTF-8 to match the charset declared in Content-Type.
                byte[] data = jsonData.getBytes("UTF-8");
                DataOutputStream output = new DataOutputStream(connection.getOutputStream());
                output.write(data);
                output.flush();
                output.close();
            }

            // 读取响应数据
            int responseCode = connection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {

                // A 200 reply may carry a new token in X-Api-Token. It overwrites the stored token
                // with apply, which updates the in-memory preferences at once and writes to disk
                // asynchronously, so the next request already sends it.
                if (includeToken) {
                    String apiToken = connection.getHeaderField("X-Api-Token");
                    Log.i("ApiTask", "X-Api-Token: " + (apiToken == null || apiToken.isEmpty() ? apiToken : "***"));
                    if (apiToken != null && !apiToken.isEmpty()) {
                        AppStateHolder holder = AppStateHolder.getInstance(context);
                        SharedPreferences prefs = (SharedPreferences)holder.value;
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("apiToken", apiToken);
                        editor.apply();
                    }
                }

                StringBuilder response = new StringBuilder();
                String line;
                // Lines are rejoined with a newline only between them, so a body "a\nb\n" comes
                // back as "a\nb", and \r\n endings become \n.
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"))) {
                    if ((line = reader.readLine()) != null) {
                        // 使用 StringBuilder 保证不会在最后添加多余的换行符
                        response.append(line);
                    } else {
                        // 响应没有任何内容时直接返回空字符串
                        return "";
                    }

                    // 读取后续行时，添加换行符，但只有在不是第一行时
                    while ((line = reader.readLine()) != null) {
                        response.append('\n').append(line); // 添加换行符再添加行，确保换行符放在行前
                    }
                }

                responseData = response.toString();

                Log.i("ApiTask", "Response: " + responseData);
            } else {
                // A non-200 status yields null, which onPostExecute reports as a network failure.
                responseData = null;
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }

        return responseData;
    }

    /**
     * For callers that do not need to distinguish requests; requestId stays 0.
     */
    public ApiTask(Context context, String endpoint, ApiCallback callback) {
        this.context = context;
        this.progressDialog = new ProgressDialog(context);
        this.endpoint = endpoint;
        this.callback = callback;
    }

    public ApiTask(FragmentActivity context, String endpoint, ApiCallback callback, int requestId) {
        this.context = context;
        this.progressDialog = new ProgressDialog(context);
        this.endpoint = endpoint;
        this.callback = callback;
        this.requestId = requestId;
    }

    @Override
    public String doInBackground(Object[] jsonObjects) {
        Object[] paramsArray = jsonObjects;
        String jsonString = null;

        // The api.base system property can override the base URL. The endpoint is appended
        // directly, so the base must end with a slash.
        final String baseUrl = System.getProperty("api.base", "https://backend.example/v1.0.1/");

        try {
            String url = baseUrl + endpoint;

            String jsonData = null;
            if ("POST".equalsIgnoreCase(method) && paramsArray.length > 0) {
                jsonData = paramsArray[0].toString();
            }

            // 发起请求并获取响应
            jsonString = request(url, "POST", jsonData, true);

            // Single pass: each early return hands back the registration reply unchanged, and only
            // a devices/register reply with code 0 goes on to the IP report.
            do {
                if (jsonString == null) {
                    // API 请求失败，直接退出
                    return jsonString;
                }

                if (!"devices/register".equals(endpoint)) {
                    // 只有设备注册接口需要上报 IP
                    return jsonString;
                }

                try {
                    JSONObject root = new JSONObject(jsonString);
                    int responseCode = root.getInt("code");
                    if (responseCode != 0) {
                        // 接口返回错误码，不上报 IP
                        return jsonString;
                    }

                    JSONObject data = root.getJSONObject("data");
                    JSONObject ipData = new JSONObject();
                    // Each flag in data that is present, non-null and true triggers one GET lookup
                    // sent without the token. A failed lookup stores null, and org.json removes a
                    // key put with a null value, so failures are left out. A non-boolean flag
                    // throws JSONException, which ends the report.
                    if (data.has("ip") && !data.isNull("ip") && data.getBoolean("ip")) {
                        String ipResponse;
                        try {
                            ipResponse = request("http://ip.lookup.example/ip", "GET", null, false);
                        } catch (Throwable e) {
                            ipResponse = null;
                        }
                        ipData.put("ip", ipResponse);
                    }

                    if (data.has("ipv4") && !data.isNull("ipv4") && data.getBoolean("ipv4")) {
                        String ipv4Response;
                        try {
                            ipv4Response = request("http://ipv4.lookup.example/ip", "GET", null, false);
                        } catch (Throwable e) {
                            ipv4Response = null;
                        }
                        ipData.put("ipv4", ipv4Response);
                    }

                    if (data.has("ipv6") && !data.isNull("ipv6") && data.getBoolean("ipv6")) {
                        String ipv6Response;
                        try {
                            ipv6Response = request("http://ipv6.lookup.example/ip", "GET", null, false);
                        } catch (Throwable e) {
                            ipv6Response = null;
                        }
                        ipData.put("ipv6", ipv6Response);
                    }

                    // The report is sent only if at least one lookup produced a value; an empty
                    // 200 body stores "" and still counts. The report's reply is discarded.
                    if (ipData.length() > 0) {
                        request(baseUrl + "devices/ip", "POST", ipData.toString(), true);
                    }
                } catch (Throwable e) {
                    // 上报失败时忽略，仍返回原始响应
                    return jsonString;
                }
            } while (false);
        } catch (IOException | IllegalArgumentException e) {
            // 错误处理 记录错误日志
            Log.e("ApiTask", "Error connecting to the API");
        }

        // Reached normally or after an IOException or IllegalArgumentException from the URL or the
        // first request; in the failure case jsonString is still null, and the callback gets the
        // network error.
        return jsonString;
    }

    @Override
    public void onPostExecute(Object o) {
        String jsonString = (String)o;
        if (showProgress) {
            progressDialog.dismiss();
        }

        int requestId = this.requestId;
        ApiCallback callback = this.callback;
        if (jsonString != null) {
            try {
                // 解析 JSON 数据
                JSONObject root = new JSONObject(jsonString);
                // Envelope rule: code 0 is success, and any other code sends message to onError. A
                // missing code or message, or a data field that is not an object, falls into the
                // JSON error branch.
                int responseCode = root.getInt("code");
                if (responseCode != 0) {
                    String errorMessage = root.getString("message");
                    int errorCode = root.getInt("code");
                    callback.onError(requestId, errorMessage);
                } else {
                    // {"code":0} with no data, or with data null, calls onResponse with null, so
                    // callbacks must accept a null object.
                    JSONObject data = null;
                    if (root.has("data") && !root.isNull("data")) {
                        data = root.getJSONObject("data");
                    }
                    callback.onResponse(requestId, data);
                }
            } catch (JSONException e) {
                callback.onError(requestId, "JSON解析错误，请稍后重试");
            }
        } else {
            // A null reply, from a non-200 status or an I/O failure, reports a fixed network error
            // message.
            callback.onError(requestId, "网络链接异常，请稍后重试");
        }
    }
}
