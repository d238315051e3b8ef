/*
 * Plays a swipeable list of online videos in a vertically oriented ViewPager2. The pager is backed
 * by a VideoPagerAdapter that reads the videoItems list. The activity also serves as the adapter's
 * listener, as an ApiCallback and as a Player.Listener whose errors appear as toasts. onResponse
 * rebuilds videoItems from the response's items array. The player held on the adapter is paused
 * and resumed with the activity and released when it is destroyed.
 */
package com.quavero.player.ui;

import app.ui.list.VideoPagerAdapter;

import app.model.StringHolder;

import app.callbacks.DeferredAction;
import app.callbacks.ClickListener;
import app.callbacks.VideoPageChangeListener;

import app.network.ApiCallback;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;

import com.quavero.player.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnlineVideoActivity extends AppCompatActivity implements ApiCallback, Player.Listener {
    public ArrayList<StringHolder> videoItems;
    public VideoPagerAdapter playerAdapter;
    public ViewPager2 viewPager;

    // 当请求成功时
    @Override
    public final void onResponse(int requestFlag, JSONObject response) {
        // The list is cleared first, so a response replaces the videos instead of appending to
        // them.
        this.videoItems.clear();
        try {
            JSONArray items = response.getJSONArray("items");
            for (int i = 0; i < items.length(); i++) {
                JSONObject object = items.getJSONObject(i);
                // Both checks are needed to skip a missing key and a JSON null. For example, items
                // [{video_url:"a"}, {video_url:null}, {}] yield one entry.
                if (object.has("video_url") && !object.isNull("video_url")) {
                    StringHolder item = new StringHolder();
                    item.url = object.getString("video_url");
                    this.videoItems.add(item);
                }
            }
            this.playerAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            // The adapter is notified even on failure, because entries added before the bad
            // element stay in the list.
            this.playerAdapter.notifyDataSetChanged();
            Toast.makeText(this, "JSON解析错误，请稍后重试", Toast.LENGTH_SHORT).show();
        }
    }

    // 当请求出错时
    @Override
    public final void onError(int errorFlag, String errorMessage) {
        Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_video);

        findViewById(R.id.app_logo).setOnClickListener(new ClickListener(1, this));
        viewPager = findViewById(R.id.pager_view);
        viewPager.setOrientation(ViewPager2.ORIENTATION_VERTICAL);

        videoItems = new ArrayList<>();
        VideoPagerAdapter adapter = new VideoPagerAdapter();
        // The adapter shares this list by reference. That is why onResponse changes it in place
        // and then only notifies.
        adapter.items = videoItems;
        adapter.listener = this;
        playerAdapter = adapter;
        viewPager.setAdapter(playerAdapter);
        viewPager.registerOnPageChangeCallback(new VideoPageChangeListener(this));

        // Posting defers DeferredAction until after onCreate returns, when the pager is attached.
        viewPager.post(new DeferredAction(0, this));

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The player is stopped, its media is cleared and it is released, in that order. The field
        // is then nulled so later checks treat the player as absent.
        Player player = playerAdapter.player;
        if (player != null) {
            player.stop();
            playerAdapter.player.clearMediaItems();
            playerAdapter.player.release();
            playerAdapter.player = null;
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Either field may be null, so play state is only touched when a player exists.
        if (playerAdapter != null && playerAdapter.player != null) {
            playerAdapter.player.setPlayWhenReady(false);
        }
    }

    @Override
    public final void onPlayerError(PlaybackException error) {
        Toast.makeText(this, "Player error: " + error.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (playerAdapter != null && playerAdapter.player != null) {
            playerAdapter.player.setPlayWhenReady(true);
        }
    }
}
