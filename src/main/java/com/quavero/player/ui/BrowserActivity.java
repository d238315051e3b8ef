/*
 * Hosts an in-app WebView for the URL and title passed in the intent, records each opening in the
 * Visits table, and lets the user toggle the current page in Favorites. onCreate writes the visit
 * and closes its database handle before loading the page. The bookmark icon shows whether the URL
 * is already a favorite, and the history button opens HistoryFavoritesActivity in history mode.
 */
package com.quavero.player.ui;

import app.callbacks.BaseActivity;
import app.callbacks.WebClientDispatcher;
import app.callbacks.WebChromeDispatcher;

import app.network.AppDatabase;

import com.quavero.player.R;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

public class BrowserActivity extends BaseActivity implements View.OnClickListener {
    public AppDatabase dbHelper;
    public ImageView favoriteIcon;
    public WebView webView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);

        dbHelper = new AppDatabase(this);

        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        String title = intent.getStringExtra("title");
        String[] selectionArgs = new String[]{url, title};
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Checks whether this exact url and title pair was visited before. LIMIT is appended to
        // the order-by clause so only the newest row is returned.
        Cursor cursor = db.query("Visits", new String[]{"id"}, "url = ? AND title = ?", selectionArgs, null, null, "createdAt DESC LIMIT 1");
        if (cursor != null && cursor.moveToFirst()) {
            ContentValues values = new ContentValues();
            // Timestamps are whole seconds since the epoch; for example, 1,700,000,000,123 ms
            // becomes 1,700,000,000.
            values.put("lastVisitedAt", System.currentTimeMillis() / 1000L);
            // The update matches by url and title, so every row for that pair gets the new time,
            // not only the row the query found.
            db.update("Visits", values, "url = ? AND title = ?", selectionArgs);
        }
        else {
            ContentValues values = new ContentValues();
            values.put("url", url);
            values.put("title", title);
            values.put("lastVisitedAt", System.currentTimeMillis() / 1000L);
            values.put("createdAt", System.currentTimeMillis() / 1000L);
            db.insert("Visits", null, values);
        }
        if (cursor != null) {
            cursor.close();
        }
        // Closed before the page loads; later clicks open a fresh handle from dbHelper.
        db.close();

        View back = findViewById(R.id.back);
        back.setOnClickListener(this);

        favoriteIcon = (ImageView) findViewById(R.id.favoriteIcon);
        favoriteIcon.setOnClickListener(this);
        // Uses the intent URL. After navigation inside the WebView, onClick checks
        // webView.getUrl() instead, so the two can differ.
        if (dbHelper.isFavorite(url)) {
            favoriteIcon.setImageResource(R.drawable.ic_bookmark_filled);
        }
        else {
            favoriteIcon.setImageResource(R.drawable.ic_bookmark_outlined);
        }

        ImageView history = (ImageView) findViewById(R.id.openHistory);
        history.setOnClickListener(this);

        webView = (WebView) findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(false);
        // Pages served over HTTPS may not load HTTP sub-resources.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(true);
        // A cached copy is used whenever one exists, even if expired; the network is used only on
        // a cache miss.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webView.setWebViewClient(new WebClientDispatcher(0, this));
        webView.setWebChromeClient(new WebChromeDispatcher(this, 0));
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            // Back walks the WebView's own history first and leaves the activity only when there
            // is none.
            if (webView.canGoBack()) {
                webView.goBack();
            }
            else {
                super.onBackPressed();
            }
        }
        else if (v.getId() == R.id.favoriteIcon) {
            if (dbHelper.isFavorite(webView.getUrl())) {
                String url = webView.getUrl();
                // try-with-resources closes the database once the delete finishes.
                try (SQLiteDatabase db = dbHelper.getWritableDatabase()) {
                    db.delete("Favorites", "url = ?", new String[]{url});
                }
                favoriteIcon.setImageResource(R.drawable.ic_bookmark_outlined);
            }
            else {
                // A null title becomes empty, and the regex strips its one fixed suffix only when
                // it ends the title.
                String title = (webView.getTitle() == null ? "" : webView.getTitle()).replaceAll(" - 百度$", "");
                String[] selectionArgs = new String[]{webView.getUrl()};
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                Cursor cursor = db.query("Favorites", new String[]{"id"}, "url = ?", selectionArgs, null, null, null);
                // Inserts only when no row has this URL, so repeated taps do not create duplicate
                // favorites.
                if (cursor == null || !cursor.moveToFirst()) {
                    ContentValues values = new ContentValues();
                    values.put("url", selectionArgs[0]);
                    values.put("title", title);
                    values.put("createdAt", System.currentTimeMillis() / 1000L);
                    db.insert("Favorites", null, values);
                }
                if (cursor != null) {
                    cursor.close();
                }
                db.close();
                favoriteIcon.setImageResource(R.drawable.ic_bookmark_filled);
            }
        }
        else if (v.getId() == R.id.openHistory) {
            Intent intent = new Intent(this, HistoryFavoritesActivity.class);
            intent.putExtra("source", "history");
            startActivity(intent);
        }
    }
}
