/*
 * Recent tab that lists playback records from AppDatabase in a RecyclerView and links to the full
 * history screen. onAttach opens the database. onCreateView calls loadRecent to fill items, then
 * hands that same list to a VideoAdapter, so the adapter shows whatever loadRecent last built.
 */
package app.ui2;

import app.model.IndexedEntry;
import app.model.ResultInfo;
import app.network.AppDatabase;
import app.network.ListSpacingDecoration;
import app.callbacks.CallbackDispatcher;
import app.ui.list.VideoAdapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quavero.player.R;
import com.quavero.player.ui.VideosActivity;

import java.util.ArrayList;

public class RecentFragment extends Fragment implements View.OnClickListener {

    /**
     * Shared by reference with adapter.itemList; loadRecent clears and refills it in place.
     */
    public final ArrayList items = new ArrayList<>();
    public RecyclerView recyclerView;
    public VideoAdapter adapter;
    public SwipeRefreshLayout refreshLayout;
    public AppDatabase database;

    /**
     * Each cursor row becomes an entry of view type 4 wrapping a ResultInfo. A null or empty
     * cursor instead yields a single entry of view type 3, so the list is never empty. The cursor
     * is closed after reading.
     */
    public void loadRecent() {
        items.clear();

        Cursor cursor = database.getPlaybackRecords(10);

        if (cursor != null && cursor.moveToFirst()) {

            do {
                // 提取字段值
                int id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                String title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                String path = cursor.getString(cursor.getColumnIndexOrThrow("path"));
                int duration = cursor.getInt(cursor.getColumnIndexOrThrow("duration"));
                ResultInfo ri = new ResultInfo(id, duration, title, path);
                IndexedEntry item = new IndexedEntry();
                item.viewType = 4;
                item.record = ri;
                items.add(item);
            } while (cursor.moveToNext());

            cursor.close();
        } else {
            if (cursor != null) {
                cursor.close();
            }
            IndexedEntry item = new IndexedEntry();
            item.viewType = 3;
            items.add(item);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Created here because onCreateView, which runs after onAttach, calls loadRecent on it.
        database = new AppDatabase(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_recent, container, false);
        View historyItem = rootView.findViewById(R.id.btn_history);
        historyItem.setOnClickListener(this);

        recyclerView = rootView.findViewById(R.id.rv_recent_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        int horizontal = getResources().getDimensionPixelSize(R.dimen.ad41);
        int vertical = getResources().getDimensionPixelSize(R.dimen.adc2);

        recyclerView.addItemDecoration(new ListSpacingDecoration(horizontal, vertical));

        refreshLayout = rootView.findViewById(R.id.swipe_refresh);
        refreshLayout.setOnRefreshListener(new CallbackDispatcher(5, this));

        // Runs before the adapter is built, so its first layout already has the records.
        loadRecent();

        Context context = getContext();
        VideoAdapter adapter = new VideoAdapter();
        adapter.itemWidth = 352;
        adapter.itemHeight = 160;
        adapter.context = context;
        adapter.itemList = items;
        // The adapter is given this listener too; onClick acts only on btn_history and ignores any
        // other id.
        adapter.onClickListener = this;
        this.adapter = adapter;

        recyclerView.setAdapter(adapter);
        return rootView;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_history) {
            // Opens the full list, with the table extra set to PlaybackRecords.
            startActivity(new Intent(getActivity(), VideosActivity.class).putExtra("table", "PlaybackRecords"));
        }
    }
}
