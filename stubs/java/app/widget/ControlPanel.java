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
    public final ImageView primaryButton;
    public final TextView title;
    public final ImageView secondaryButton;
    public final ProgressBar progressBar;
    public final WebView webView;
    public PlaybackState engine;
    public PlaybackState sdkEngine;
    public PlaybackState playbackState;

    public ControlPanel(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        primaryButton = new ImageView(context);
        title = new TextView(context);
        secondaryButton = new ImageView(context);
        bar.addView(primaryButton);
        bar.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        bar.addView(secondaryButton);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        webView = new WebView(context);
        addView(bar);
        addView(progressBar);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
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
