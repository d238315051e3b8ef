/*
 * WebViewClient whose behaviour is chosen by kind, with host cast to match: 0 a BrowserActivity, 1
 * a map of extra headers, 2 a PaymentPopup, 3 and above a ControlPanel. For kinds 3 and above,
 * every method locks that panel's PlaybackEngine around its work. Kind 0 filters links by scheme,
 * and kind 1 reloads every link with its headers. Kind 2 routes payment links to Alipay or WeChat.
 * Kind 3 logs page loads and errors, resets engine state, shows a refresh button and serves
 * locally cached pages.
 */
package app.callbacks;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.pay2.BackgroundTask;
import app.pay2.LocalPageCache;
import app.pay2.PayConfigHolder;
import app.stats.ErrorMetrics;
import app.stats.EventLogger;
import app.stats.MetricsReporter;
import app.ui.PaymentPopup;
import app.util.ActivityHelper;
import app.widget.ControlPanel;
import app.widget.PlaybackEngine;

import com.quavero.player.ui.BrowserActivity;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;

public final class WebClientDispatcher extends WebViewClient {

    public final int kind;
    public final Object host;

    public WebClientDispatcher(int kind, Object host) {
        super();
        this.kind = kind;
        this.host = host;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        switch (this.kind) {
            case 0:
            default:
                super.onPageStarted(view, url, favicon);
                return;
            case 3:
                // Each page start is logged as h5ld with the elapsed-realtime timestamp and the
                // sanitized URL. Engine state is reset unless the URL is empty or ends with .apk.
                PlaybackEngine engine = (PlaybackEngine) ((ControlPanel) this.host).engine;
                synchronized (engine) {
                    EventLogger.logEvent(engine.errorContext, "biz",
                            "h5ld", SystemClock.elapsedRealtime() + "|" + ActivityHelper.sanitizeUrl(url));
                    if (!TextUtils.isEmpty(url)) {
                        if (!url.endsWith(".apk")) {
                            engine.resetState();
                        }
                    }
                }
                super.onPageFinished(view, url);
        }
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        switch (this.kind) {
            case 0:
            default:
                super.onPageFinished(webView, url);
                return;
            case 3:
                ControlPanel controlPanel = (ControlPanel) this.host;
                PlaybackEngine engine = (PlaybackEngine) controlPanel.engine;
                synchronized (engine) {
                    // The finish is logged as h5ldd in the same timestamp|url form. State is then
                    // reset and the refresh button is shown after every load.
                    EventLogger.logEvent(engine.errorContext, "biz", "h5ldd",
                            SystemClock.elapsedRealtime() + "|" + ActivityHelper.sanitizeUrl(url));
                    engine.resetState();
                    controlPanel.getRefreshButton().setVisibility(View.VISIBLE);

                }

        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        switch (this.kind) {
            case 0:
                // For kind 0, http and https links return false and load in the WebView, while any
                // other scheme returns true and is not loaded. Other kinds go through super, which
                // forwards to the String overload below, so that method decides for them.
                String url = webResourceRequest.getUrl().toString();
                return !url.startsWith("http://") && !url.startsWith("https://");
            default:
                return super.shouldOverrideUrlLoading(webView, webResourceRequest);
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        switch (this.kind) {
            case 1:
                // Kind 1 loads each navigated URL itself, sending host as the extra headers, and
                // keeps the WebView from loading it again.
                webView.loadUrl(url, (HashMap) this.host);
                return true;
            case 0:
                // Kind 0 here sends http and https links to another app through ACTION_VIEW and
                // loads other schemes in this WebView. If starting the intent throws, false lets
                // the WebView load the link itself.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    try {
                        ((BrowserActivity) host).startActivity(intent);
                    } catch (Throwable e) {
                        return false;
                    }
                } else {
                    webView.loadUrl(url);
                }
                return true;
            case 2:
                PaymentPopup popup = (PaymentPopup) this.host;
                // The click time is recorded before routing. Alipay and WeChat schemes are handed
                // to their apps and close the popup. A WeChat pay gateway URL is loaded with the
                // pay URL as Referer, and anything else loads normally; every case returns true.
                popup.startTime = System.currentTimeMillis();
                Log.i("PayH5AgentPopupWindow", "url:" + url);
                if (url.startsWith("alipays://")) {
                    popup.statusText.setText("调取支付宝付款..");
                    popup.openAlipay(url);
                    popup.dismiss();
                } else if (url.startsWith("weixin://")) {
                    popup.statusText.setText("调取微信支付..");
                    popup.openWechat(url);
                    popup.dismiss();
                } else if (url.contains("wx.tenpay.com/cgi-bin")) {
                    popup.statusText.setText("请求微信支付..");
                    Map<String, String> extraHeaders = new HashMap<>();
                    extraHeaders.put("Referer", popup.payUrl);
                    webView.loadUrl(url, extraHeaders);
                } else {
                    webView.loadUrl(url);
                }

                return true;
            default:
                PlaybackEngine engine = (PlaybackEngine) ((ControlPanel) this.host
                ).engine;
                synchronized (engine) {
                    // An empty URL skips this block and reaches the super call at the end. A
                    // missing activity swallows the link by returning true.
                    if (!TextUtils.isEmpty(url)) {
                        Activity activity2 = engine.activity;
                        if (activity2 == null) {
                            return true;
                        }

                        // Links that ActivityHelper handles stop here; the rest are routed by
                        // scheme.
                        if (ActivityHelper.handleUrl(activity2, url, engine.errorContext)) {
                            return true;
                        }

                        if (url.startsWith("alipayjsbridge://")) {
                            engine.handleBridgeMessage(url.substring(17));
                        } else if (TextUtils.equals(url, "sdklite://h5quit")) {
                            engine.quit(false);
                        } else if (url.startsWith("http://") || url.startsWith("https://")) {
                            // Web links are loaded through engine.titleBar, and returning true
                            // keeps this WebView from loading them too.
                            engine.titleBar.loadUrl(url);
                        } else {
                            try {
                                // Any other scheme is offered to the system as a VIEW intent. A
                                // failure to start is reported to the error metrics when an error
                                // context exists.
                                Intent intent = new Intent();
                                intent.setAction("android.intent.action.VIEW");
                                intent.setData(Uri.parse(url));
                                activity2.startActivity(intent);
                            } catch (Throwable error) {
                                ErrorMetrics errorContext = engine.errorContext;
                                if (errorContext != null) {
                                    errorContext.metrics.report("biz", error.getClass().getSimpleName(), MetricsReporter.describe(error));
                                }
                            }
                        }
                        return true;
                    }
                }
        }

        return super.shouldOverrideUrlLoading(webView, url);

    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        switch (this.kind) {
            case 0:
            default:
                super.onReceivedError(webView, errorCode, description, failingUrl);
                return;
            case 3:
                ControlPanel controlPanel = (ControlPanel) this.host;
                PlaybackEngine engine = (PlaybackEngine) controlPanel.engine;
                synchronized (engine) {
                    // The failure sets hasError on the engine, logs the code and failing URL under
                    // net/webError, and shows the refresh button before the default handling runs.
                    engine.hasError = true;
                    EventLogger.logError(engine.errorContext, "net", "webError",
                            "onReceivedError:" + errorCode + "|" + failingUrl);
                    controlPanel.getRefreshButton().setVisibility(View.VISIBLE);
                }
                super.onReceivedError(webView, errorCode, description, failingUrl);
        }
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        switch (this.kind) {
            case 0:
            default:
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
                return;
            case 3:
                ControlPanel controlPanel = (ControlPanel) this.host;
                PlaybackEngine engine = (PlaybackEngine) controlPanel.engine;
                synchronized (engine) {
                    // With an activity present, the error is logged and the handler goes to a
                    // BackgroundTask on the UI thread. With none, nothing is logged or posted and
                    // super is not called.
                    Activity activity = engine.activity;
                    if (activity != null) {
                        EventLogger.logError(engine.errorContext, "net", "SSLError", "2-" + sslError);
                        activity.runOnUiThread(new BackgroundTask(engine, activity, sslErrorHandler, 3));
                    }
                }
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
        switch (this.kind) {
            case 0:
            default:
                return super.shouldInterceptRequest(webView, url);
            case 3:
                // Serve a locally cached copy of the page when one is available
                ControlPanel controlPanel = (ControlPanel) this.host;
                ((PlaybackEngine) controlPanel.engine).getClass();
                WebResourceResponse webResourceResponse = null;
                // Kind 3 answers from the shared default LocalPageCache when it is enabled.
                // Otherwise null lets the WebView fetch the resource normally.
                LocalPageCache cache = PayConfigHolder.DEFAULT_CONFIG;
                if (cache.isEnabled()) {
                    String localPath = "";
                    if (cache.isEnabled()) {
                        String pagePath = url;
                        // The query string is dropped before lookup, so page.html?a=1 and
                        // page.html map to the same entry.
                        if (!TextUtils.isEmpty(url) && url.indexOf('?') != -1) {
                            pagePath = url.substring(0, url.indexOf('?'));
                        }
                        if (!TextUtils.isEmpty(cache.pageMap.get(pagePath))) {
                            // The mapped name is joined under cacheDir with a slash. A missing or
                            // empty entry leaves localPath empty, and nothing is served.
                            localPath = cache.cacheDir + "/" + cache.pageMap.get(pagePath);
                        } else {
                            Log.i("LocalWebPayManager", "getLocalFilePath get null, url：" + url);
                        }
                    }
                    Log.i("LocalWebPayManager", "getLocalFilePath result:" + localPath);
                    if (!TextUtils.isEmpty(localPath)) {
                        File file = new File(localPath);
                        if (file.exists()) {
                            try {
                                FileInputStream fileInputStream = new FileInputStream(file);
                                // The MIME type comes from the text after the last dot, e.g. js
                                // for app.js. The opened stream goes to the response, and the
                                // wildcard Allow-Origin header lets any origin read it.
                                String extension = localPath.substring(localPath.lastIndexOf(".") + 1);
                                HashMap<String, String> hashMap = new HashMap<>();
                                hashMap.put("Access-Control-Allow-Origin", "*");
                                MimeTypeMap singleton = MimeTypeMap.getSingleton();
                                webResourceResponse = new WebResourceResponse(singleton.getMimeTypeFromExtension(extension),
                                        "UTF-8",
                                        fileInputStream);
                                webResourceResponse.setResponseHeaders(hashMap);
                            } catch (Throwable error) {
                                Log.w("mspl", error);
                            }
                        }
                    }

                    if (webResourceResponse != null) {
                        Log.i("mspl", "shouldInterceptRequest return not null, url=" + url);
                    }
                }
                return webResourceResponse;
        }
    }
}
