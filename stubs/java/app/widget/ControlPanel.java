// Stands in for a library internal: the Alipay SDK's H5 pay window (title, progress, web view).
package app.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ControlPanel extends LinearLayout {
    public static final Handler handler = new Handler(Looper.getMainLooper());

    public final Settings settings = new Settings();
    public ImageView primaryButton, secondaryButton;
    public TextView title;
    public ProgressBar progressBar;
    public WebView webView;
    public PlaybackState engine;
    public PlaybackState sdkEngine;
    public PlaybackState playbackState;

    public ControlPanel(Context context) {
        super(context);
    }

    public TextView getTitle() {
        return title;
    }

    public View getRefreshButton() {
        return secondaryButton;
    }

    public String getUrl() {
        return webView.getUrl();
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public static class Settings {
        public boolean showProgress = true;
    }
}
