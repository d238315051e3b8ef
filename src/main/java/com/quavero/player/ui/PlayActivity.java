/*
 * Plays one video chosen by the launching intent and records that it was played. onCreate looks up
 * the row named by the "id" extra in the table named by the "table" extra. If no row is found it
 * closes the screen; otherwise it refreshes or adds a PlaybackRecords row through updateRecord,
 * then builds the player and starts playback. The player made in onCreate is shared with the
 * lifecycle callbacks: onResume and onPause switch play-when-ready on and off, and onDestroy
 * releases it.
 */
package com.quavero.player.ui;

import app.model.ResultInfo;

import app.callbacks.BaseActivity;

import app.network.AppDatabase;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.StyledPlayerView;

import com.quavero.player.R;

public class PlayActivity extends BaseActivity implements Player.Listener {
    
    /**
     * Source table taken from the "table" extra. Only "Videos" and "PlaybackRecords" lead to a
     * lookup; any other value leaves video null and closes the screen.
     */
    public String table;
    public AppDatabase database;
    /**
     * Set only when the lookup finds a row, and null otherwise.
     */
    public ResultInfo video;
    public StyledPlayerView playerView;
    /**
     * Stays null when onCreate finishes early, which is why onDestroy checks it.
     */
    public SimpleExoPlayer player;
    
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        database = new AppDatabase(this);
        
        Intent intent = getIntent();
        table = intent.getStringExtra("table");
        // A missing extra gives 0, so the query then looks for a row with id 0.
        int videoId = intent.getIntExtra("id", 0);
        //从列表取出视频数据
        if ("Videos".equals(table)) {
            // Both branches run the same query with the same columns. The try-with-resources
            // closes the cursor even if a column lookup throws.
            try (Cursor cursor = database.getReadableDatabase().query(table,
                    new String[]{"id", "title", "path", "duration"},
                    "id = ?", new String[] {String.valueOf(videoId)},
                    null, null, null)) {
                // Only the first matching row is used; with no match the cursor is empty and video
                // stays unset.
                if (cursor != null && cursor.moveToNext()) {
                    // 从 Cursor 中获取数据
                    int id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                    String title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                    String path = cursor.getString(cursor.getColumnIndexOrThrow("path"));
                    int duration = cursor.getInt(cursor.getColumnIndexOrThrow("duration"));
                    // The constructor takes duration before title and path, unlike the column
                    // order read above.
                    video = new ResultInfo(id, duration, title, path);
                }
            }
        } else if ("PlaybackRecords".equals(table)) {
            try (Cursor cursor = database.getReadableDatabase().query(table,
                    new String[]{"id", "title", "path", "duration"},
                    "id = ?", new String[] {String.valueOf(videoId)},
                    null, null, null)) {
                if (cursor != null && cursor.moveToNext()) {
                    // 从 Cursor 中获取数据
                    int id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                    String title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                    String path = cursor.getString(cursor.getColumnIndexOrThrow("path"));
                    int duration = cursor.getInt(cursor.getColumnIndexOrThrow("duration"));
                    video = new ResultInfo(id, duration, title, path);
                }
            }
        }
        // Stops here when no row was found. Finishing inside onCreate sends the activity straight
        // to onDestroy without onResume or onPause, so those two never see a null player.
        if (video == null) {
            finish();
            return;
        }
        //添加或刷新播放记录
        updateRecord(video.title, video.path, video.duration);

        //初始化播放器
        playerView = findViewById(R.id.player_view);
        player = new SimpleExoPlayer.Builder(this).build();
        playerView.setPlayer(player);
        player.addListener(this);
        
        //设置播放内容
        MediaItem mediaItem = MediaItem.fromUri(video.path);
        player.setMediaItem(mediaItem);
        // prepare starts loading the item, and with play-when-ready set right after, playback
        // begins once enough is buffered.
        player.prepare();
        player.setPlayWhenReady(true);
    }

    //添加或更新播放记录
    private void updateRecord(String title, String path, Integer duration) {
        // Looks up the newest PlaybackRecords row that matches both title and path. The limit is
        // appended to the orderBy text, so SQLite receives ORDER BY createdAt DESC LIMIT 1.
        SQLiteDatabase db = database.getWritableDatabase();
        //查询是否存在PlaybackRecord记录
        String[] conditionArgs = {title, path};
        String orderBy = "createdAt DESC LIMIT 1";

        Cursor cursor = db.query(
                "PlaybackRecords",    // 要查询的表名
                new String[]{"id"}, // 要返回的列
                "title = ? AND path = ?", // 查询条件
                conditionArgs,  // 条件参数
                null,                 // groupBy
                null,                 // having
                orderBy            // 排序方式
        );

        // A match means this video was played before, so only its last-played time changes. No
        // match inserts a fresh row.
        if (cursor != null && cursor.moveToFirst()) {
            // 存在记录，更新 lastPlayedAt
            ContentValues updateValues = new ContentValues();
            // Seconds, not milliseconds: for example 12345678 ms becomes 12345 after integer
            // division.
            updateValues.put("lastPlayedAt", System.currentTimeMillis() / 1000); // 以秒为单位的时间戳

            // The update filters on title and path rather than on the id that was found, so every
            // row with that pair gets the new time, not just the newest one.
            db.update("PlaybackRecords", updateValues, "title = ? AND path = ?", conditionArgs);
        } else {
            // 不存在记录，插入新记录
            ContentValues insertValues = new ContentValues();
            insertValues.put("title", title);
            insertValues.put("path", path);
            insertValues.put("duration", duration);
            insertValues.put("lastPlayedAt", System.currentTimeMillis() / 1000); // 当前时间戳
            // This is a separate clock read from the line above, so across a second boundary
            // createdAt can be one second later than lastPlayedAt.
            insertValues.put("createdAt", System.currentTimeMillis() / 1000);    // 当前时间戳

            db.insert("PlaybackRecords", null, insertValues);
        }

        if (cursor != null) {
            cursor.close();
        }
        db.close();
    }
    
    @Override
    public final void onResume() {
        super.onResume();
        // Resumes playback each time the screen comes back to the foreground, matching the pause
        // in onPause.
        player.setPlayWhenReady(true);
    }
    
    @Override
    public final void onPause() {
        super.onPause();
        player.setPlayWhenReady(false);
    }
    
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (player != null) {
            // Frees the player; the null check covers the early finish in onCreate.
            player.release();
        }
    }
}
