/*
 * Exercises the web screens under Robolectric. Search turns the trimmed query into a search URL
 * and hands it to the browser. The browser records visits and toggles favorites in the database.
 * The history and favorites screen lists the two tables separately, and the about screen opens the
 * agreement pages in a titled web view. Tests seed and read the Visits and Favorites tables
 * through one writable connection, shared by the helpers and closed after each test. Web view
 * loads, back steps and page titles are observed or driven through Robolectric's WebView shadow.
 */
package com.quavero.player.web;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.network.AppDatabase;

import com.quavero.player.R;
import com.quavero.player.launch.LaunchTestBase;
import com.quavero.player.ui.AboutUsActivity;
import com.quavero.player.ui.BrowserActivity;
import com.quavero.player.ui.HistoryFavoritesActivity;
import com.quavero.player.ui.SearchActivity;
import com.quavero.player.ui.WebActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebScreensTest extends LaunchTestBase {
    /**
     * The URL that a search for the trimmed text must open: the wd parameter holds the text
     * URL-encoded, with its space as '+'.
     */
    static final String CAT_URL = "https://www.baidu.com/s?wd=%E7%8C%AB+%E8%A7%86%E9%A2%91";

    /**
     * Builds through create, start and resume, then runs the main looper so posted work, such as
     * loading lists, is done before the activity is returned.
     */
    static <T extends android.app.Activity> T start(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * A null title still puts the extra, with a null value.
     */
    static Intent page(Class<?> cls, String title, String url) {
        return new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("title", title).putExtra("url", url);
    }

    SQLiteDatabase db;

    /**
     * Opens lazily and reopens if an earlier handle was closed; closeDb closes it after each test.
     */
    SQLiteDatabase db() {
        if (db == null || !db.isOpen()) db = new AppDatabase(RuntimeEnvironment.getApplication()).getWritableDatabase();
        return db;
    }

    @After
    public void closeDb() {
        if (db != null) db.close();
    }

    /**
     * Joins rows as title|url; in id order, so an empty table gives the empty string.
     */
    String rows(String table) {
        StringBuilder sb = new StringBuilder();
        try (Cursor c = db().query(table, new String[]{"title", "url"}, null, null, null, null, "id")) {
            while (c.moveToNext()) sb.append(c.getString(0)).append('|').append(c.getString(1)).append(';');
        }
        return sb.toString();
    }

    /**
     * Returns the resource id that Robolectric's drawable shadow recorded for the image's
     * drawable, so icon states can be compared by resource.
     */
    static int iconRes(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void searchOpensBaiduAndBrowserRecordsTheVisit() {
        SearchActivity search = start(SearchActivity.class, null);
        EditText input = search.findViewById(R.id.search_input);
        // A blank query opens nothing, whether through the button or the keyboard's search action,
        // and the screen stays open.
        input.setText("   ");
        search.findViewById(R.id.search_button).performClick();
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertNull(shadowOf(search).getNextStartedActivity());
        assertFalse(search.isFinishing());

        input.setText(" 猫 视频 ");
        search.findViewById(R.id.search_button).performClick();
        Intent opened = shadowOf(search).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), opened.getComponent().getClassName());
        // The trimmed text becomes both the URL's query and the title extra.
        assertEquals(CAT_URL, opened.getStringExtra("url"));
        assertEquals("猫 视频", opened.getStringExtra("title"));
        // Search finishes itself after handing off.
        assertTrue(search.isFinishing());

        BrowserActivity browser = start(BrowserActivity.class, opened);
        assertEquals(CAT_URL, shadowOf((WebView) browser.findViewById(R.id.webView)).getLastLoadedUrl());
        // Opening the browser loads the URL and records one visit under the title extra.
        assertEquals("猫 视频|" + CAT_URL + ";", rows("Visits"));

        // A second visit of the same page updates its row instead of adding one.
        ContentValues old = new ContentValues();
        // Setting lastVisitedAt to 5 and revisiting shows the update: there is still one row, and
        // its time is past 1_000_000_000, which a current clock exceeds in seconds or milliseconds
        // but 5 never does.
        old.put("lastVisitedAt", 5L);
        db().update("Visits", old, null, null);
        start(BrowserActivity.class, opened);
        try (Cursor c = db().query("Visits", new String[]{"lastVisitedAt"}, null, null, null, null, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertTrue(c.getLong(0) > 1_000_000_000L);
        }

        // The keyboard's search key opens the same way.
        SearchActivity again = start(SearchActivity.class, null);
        EditText field = again.findViewById(R.id.search_input);
        field.setText("猫 视频");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(CAT_URL, shadowOf(again).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void favoriteToggles_backStepsThroughPages_historyOpens() {
        BrowserActivity browser = start(BrowserActivity.class, page(BrowserActivity.class, "新闻", "https://news.example/a"));
        ImageView star = browser.findViewById(R.id.favoriteIcon);
        WebView web = browser.findViewById(R.id.webView);
        // A page that is not a favorite shows the outlined bookmark.
        assertEquals(R.drawable.ic_bookmark_outlined, iconRes(star));

        star.performClick();
        // One tap adds exactly one favorite with this URL.
        assertEquals(1, rows("Favorites").split(";").length);
        assertTrue(rows("Favorites").endsWith("|https://news.example/a;"));
        assertEquals(R.drawable.ic_bookmark_filled, iconRes(star));
        // Once the page title arrives, the icon changes to the star set instead of the bookmark
        // set.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "新闻");
        assertEquals(R.drawable.baseline_star_24, iconRes(star));

        // A second tap removes the favorite and empties the table.
        star.performClick();
        assertEquals("", rows("Favorites"));
        assertEquals(R.drawable.ic_bookmark_outlined, iconRes(star));
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "新闻");
        assertEquals(R.drawable.baseline_star_border_24, iconRes(star));

        // While the web view can go back, back steps back once and keeps the screen; once it
        // cannot, back finishes.
        shadowOf(web).setCanGoBack(true);
        browser.findViewById(R.id.back).performClick();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(browser.isFinishing());
        shadowOf(web).setCanGoBack(false);
        browser.findViewById(R.id.openHistory).performClick();
        // openHistory starts the history screen with source history.
        Intent history = shadowOf(browser).getNextStartedActivity();
        assertEquals(HistoryFavoritesActivity.class.getName(), history.getComponent().getClassName());
        assertEquals("history", history.getStringExtra("source"));
        browser.findViewById(R.id.back).performClick();
        assertTrue(browser.isFinishing());
    }

    /**
     * Seeds a row directly; Visits rows also get lastVisitedAt, set to the same time.
     */
    void insert(String table, String title, String url, long time) {
        ContentValues v = new ContentValues();
        v.put("title", title);
        v.put("url", url);
        v.put("createdAt", time);
        if (table.equals("Visits")) v.put("lastVisitedAt", time);
        db().insert(table, null, v);
    }

    /**
     * Reads the titles of the attached children in child order, which is the order on screen.
     */
    static String shown(RecyclerView list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            sb.append(((TextView) list.getChildAt(i).findViewById(R.id.tv_title)).getText()).append(';');
        }
        return sb.toString();
    }

    @Test
    public void historyAndFavoritesListsAreApartAndRowsOpenTheBrowser() {
        insert("Visits", "旧页", "https://old.example/", 100);
        insert("Visits", "新页", "https://new.example/", 200);
        insert("Favorites", "收藏页", "https://fav.example/", 150);
        HistoryFavoritesActivity screen = start(HistoryFavoritesActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HistoryFavoritesActivity.class).putExtra("source", "history"));
        RecyclerView list = screen.findViewById(R.id.list);
        // The newer visit comes first, time 200 before 100, and the favorite is not mixed in.
        assertEquals("新页;旧页;", shown(list));

        // The favorites tab swaps the list to the Favorites table; idling lets the reload finish.
        screen.findViewById(R.id.favorites).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("收藏页;", shown(list));

        // A row opens the browser with that row's title and URL.
        list.getChildAt(0).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("收藏页", opened.getStringExtra("title"));
        assertEquals("https://fav.example/", opened.getStringExtra("url"));

        // Back on history, the visits return in the same order.
        screen.findViewById(R.id.history).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("新页;旧页;", shown(list));
    }

    @Test
    public void aboutShowsNoCodeAndVersion_agreementsOpenTitledPages() {
        AboutUsActivity about = start(AboutUsActivity.class, null);
        assertEquals("无", ((TextView) about.findViewById(R.id.deviceCode)).getText().toString());
        assertEquals("1.0.20", ((TextView) about.findViewById(R.id.appVersion)).getText().toString());
        assertEquals("关于我们", ((TextView) about.findViewById(R.id.title_tv)).getText().toString());

        // Each agreement link starts a page whose url extra ends in that agreement's file name.
        about.findViewById(R.id.privacyPolicy).performClick();
        Intent privacy = shadowOf(about).getNextStartedActivity();
        assertTrue(privacy.getStringExtra("url").endsWith("/privacy_policy.html"));
        about.findViewById(R.id.userAgreement).performClick();
        Intent terms = shadowOf(about).getNextStartedActivity();
        assertTrue(terms.getStringExtra("url").endsWith("/user_agreement.html"));

        // WebActivity loads the url extra and shows the title extra in its title bar.
        WebActivity web = start(WebActivity.class, terms);
        WebView view = web.findViewById(R.id.webView);
        assertEquals(terms.getStringExtra("url"), shadowOf(view).getLastLoadedUrl());
        assertEquals("用户协议", ((TextView) web.findViewById(R.id.title_tv)).getText().toString());

        // Without a title extra the page's own title is shown.
        WebActivity untitled = start(WebActivity.class, page(WebActivity.class, null, "http://legal.example/app/privacy_policy.html"));
        WebView page = untitled.findViewById(R.id.webView);
        // The title bar follows the title reported to the chrome client.
        shadowOf(page).getWebChromeClient().onReceivedTitle(page, "隐私政策全文");
        assertEquals("隐私政策全文", ((TextView) untitled.findViewById(R.id.title_tv)).getText().toString());
    }
}
