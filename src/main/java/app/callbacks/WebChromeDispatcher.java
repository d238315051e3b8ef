/*
 * WebChromeClient whose behaviour is picked by kind, with host cast to match: 0 a BrowserActivity,
 * 1 a WebActivity, 2 a ControlPanel. Progress updates drive the panel's bar only for kind 2. Title
 * updates refresh the browser's favorite star, the web screen's title or the panel's title bar.
 * Kind-2 JavaScript prompts are swallowed after a check for an SDK result marker, under a lock on
 * the panel's PlaybackEngine.
 */
package app.callbacks;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import app.ui.anim.ActionRunnable;
import app.widget.ControlPanel;
import app.widget.PlaybackEngine;

import com.quavero.player.R;
import com.quavero.player.ui.BrowserActivity;
import com.quavero.player.ui.WebActivity;

public final class WebChromeDispatcher extends WebChromeClient {
    public final KeyEvent.Callback host;
    public final int kind;

    public WebChromeDispatcher(KeyEvent.Callback callback, int i) {
        super();
        this.kind = i;
        this.host = callback;
    }

    @Override
    public void onProgressChanged(WebView webView, int i) {
        switch (this.kind) {
            case 0:
            default:
                super.onProgressChanged(webView, i);
                return;
            case 2:
                ControlPanel controlPanel = (ControlPanel) this.host;
                if (controlPanel.settings.showProgress) {
                    // Past 90 percent the bar becomes invisible but keeps its space; at 40 it is
                    // shown again if needed and set to 40. With showProgress off it is removed
                    // from layout.
                    if (i > 90) {
                        controlPanel.progressBar.setVisibility(View.INVISIBLE);
                    } else {
                        if (controlPanel.progressBar.getVisibility() == View.INVISIBLE) {
                            controlPanel.progressBar.setVisibility(View.VISIBLE);
                        }

                        controlPanel.progressBar.setProgress(i);
                    }
                } else {
                    controlPanel.progressBar.setVisibility(View.GONE);
                }
        }
    }

    @Override
    public final void onReceivedTitle(WebView webView, String title) {
        switch (this.kind) {
            case 0:
                super.onReceivedTitle(webView, title);
                BrowserActivity browserActivity = (BrowserActivity) this.host;
                // The star reflects whether the page's current URL is in the favorites store.
                if (browserActivity.dbHelper.isFavorite(webView.getUrl())) {
                    browserActivity.favoriteIcon.setImageResource(R.drawable.baseline_star_24);
                    return;
                } else {
                    browserActivity.favoriteIcon.setImageResource(R.drawable.baseline_star_border_24);
                    return;
                }
            case 1:
                super.onReceivedTitle(webView, title);
                if (!TextUtils.isEmpty(title)) {
                    ((WebActivity) this.host).setTitleText(title);
                    return;
                }
                return;
            default:
                ControlPanel controlPanel = (ControlPanel) this.host;
                PlaybackEngine engine = (PlaybackEngine) controlPanel.sdkEngine;
                synchronized (engine) {
                    // Titles starting with http, or matching the end of the current URL, are not
                    // shown. For example, a title of page.html on a URL ending in page.html is
                    // skipped.
                    if (!title.startsWith("http") && !controlPanel.getUrl().endsWith(title)) {
                        engine.titleBar.getTitle().setText(title);
                    }
                }
        }
    }

    @Override
    public boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult
            jsPromptResult) {
        switch (this.kind) {
            default:
                return super.onJsPrompt(webView, url, message, defaultValue, jsPromptResult);
            case 2:
                PlaybackEngine engine = (PlaybackEngine) ((ControlPanel) this.host).sdkEngine;
                synchronized (engine) {
                    // Only a message that starts with <head> and carries sdk_result_code: posts
                    // action 6 of the engine to the UI thread.
                    if (message.startsWith("<head>") && message.contains("sdk_result_code:")) {
                        engine.activity.runOnUiThread(new ActionRunnable(6, engine));
                    }

                    // Every kind-2 prompt is cancelled and true is returned, so the WebView shows
                    // no prompt dialog.
                    jsPromptResult.cancel();
                }

                return true;
        }
    }
}
