/*
 * Lists browsing history or favorites from the local database in a RecyclerView, switched by a
 * two-button RadioGroup. The source field is first taken from the intent and then changed by
 * onCheckedChanged, and it decides which table loadItems reads. loadItems rebuilds the shared
 * items list and notifies the adapter. It runs on every check change and every onResume, so
 * returning from another screen shows current rows.
 */
package com.quavero.player.ui;

import app.ui.list.HistoryAdapter;

import app.model.StringPair;

import app.callbacks.BaseActivity;
import app.callbacks.CallbackDispatcher;

import app.network.AppDatabase;
import app.network.ListSpacingDecoration;

import com.quavero.player.R;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;

public class HistoryFavoritesActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    public AppDatabase dbHelper;
    public SwipeRefreshLayout refreshLayout;
    public HistoryAdapter adapter;
    public String source;
    public RecyclerView recyclerView;
    /**
     * Shared with HistoryAdapter, which sees changes only after notifyDataSetChanged.
     */
    public final ArrayList items = new ArrayList<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_favorites);

        source = getIntent().getStringExtra("source");
        dbHelper = new AppDatabase(this);
        recyclerView = (RecyclerView) findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new ListSpacingDecoration(getResources().getDimensionPixelSize(R.dimen.list_padding_horizontal),
        getResources().getDimensionPixelSize(R.dimen.list_padding_vertical)));

        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.historyFavoritesType);
        RadioButton history = (RadioButton) findViewById(R.id.history);
        RadioButton favorites = (RadioButton) findViewById(R.id.favorites);
        // 隐藏原始按钮
        try {
            // An empty BitmapDrawable replaces the indicator. Any exception leaves the default
            // indicator instead of stopping onCreate.
            history.setButtonDrawable(new BitmapDrawable((Bitmap) null));
            favorites.setButtonDrawable(new BitmapDrawable((Bitmap) null));
        } catch (Throwable ignored) {}
        radioGroup.setOnCheckedChangeListener(this);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new CallbackDispatcher(0, this));
        adapter = new HistoryAdapter(items, this);
        recyclerView.setAdapter(adapter);
        // setChecked fires onCheckedChanged, which loads once here, and onResume then loads again.
        // Any other source leaves both buttons unchecked and the list empty.
        if ("history".equals(source)) {
            history.setChecked(true);
        }
        else if ("favorites".equals(source)) {
            favorites.setChecked(true);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        loadItems();
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.history) {
            source = "history";
        }
        else if (checkedId == R.id.favorites) {
            source = "favorites";
        }
        loadItems();
    }

    public final void loadItems() {
        // Cleared first so a reload replaces rows rather than appending them.
        items.clear();
        Cursor cursor = null;
        if ("history".equals(source)) {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            // Newest visits first. Only title and url are copied into items; the other selected
            // columns are not read.
            cursor = db.query("Visits", new String[]{"id", "url", "title", "lastVisitedAt"}, null, null, null, null, "lastVisitedAt DESC");
        }
        else if ("favorites".equals(source)) {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            cursor = db.query("Favorites", new String[]{"id", "url", "title", "createdAt"}, null, null, null, null, "createdAt DESC");
        }
        // cursor stays null for an unknown source, which gives an empty list.
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                    String url = cursor.getString(cursor.getColumnIndexOrThrow("url"));
                    StringPair item = new StringPair();
                    item.title = title;
                    item.url = url;
                    items.add(item);
                }
            } finally {
                // Closes the cursor even if a column lookup throws.
                cursor.close();
            }
        }
        adapter.notifyDataSetChanged();
    }
}
