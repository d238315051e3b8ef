package com.quavero.player.ui;

import app.callbacks.BaseActivity;
import app.callbacks.WebChromeDispatcher;

import com.quavero.player.R;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the page of the "url" extra. The toolbar title is the "title" extra, or else the page's
 * own title once it arrives.
 */
public class WebActivity extends BaseActivity {
    public WebView webView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        webView = (WebView) findViewById(R.id.webView);
        webView.setWebViewClient(new WebViewClient());
        CharSequence title = getIntent().getCharSequenceExtra("title");
        if (!TextUtils.isEmpty(title)) {
            setTitleText(title.toString());
        }
        else {
            webView.setWebChromeClient(new WebChromeDispatcher(this, 1));
        }
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
