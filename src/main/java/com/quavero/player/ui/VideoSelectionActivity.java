/*
 * Lists the device's videos from MediaStore in a four-column grid once READ_EXTERNAL_STORAGE is
 * granted. onCreate sets up the views, then either loads at once or requests the permission with
 * code 1. In the second case onRequestPermissionsResult loads and refreshes the adapter when the
 * grant arrives. loadVideos runs two MediaStore queries, both newest first: one fills folders with
 * one entry per bucket and one fills videos with a ShareItem per video. The adapter is built over
 * the same videos list object, so filling that list and notifying the adapter is how the grid
 * updates.
 */
package com.quavero.player.ui;

import app.ui.list.VideoAdapter;

import app.model.ShareItem;

import app.callbacks.BaseActivity;
import app.callbacks.CallbackDispatcher;
import app.callbacks.ClickListener;

import app.network.AppDatabase;

import app.folders.FolderItem;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quavero.player.R;

import java.util.ArrayList;
import java.util.HashSet;

public class VideoSelectionActivity extends BaseActivity {

    public SwipeRefreshLayout refreshLayout;
    public AppDatabase folderHelper;
    /**
     * One FolderItem per distinct bucket id, filled by the first query in loadVideos.
     */
    public final ArrayList<FolderItem> folders = new ArrayList<>();
    public VideoAdapter adapter;
    public TextView titleView;
    public RecyclerView recyclerView;
    /**
     * Shared with the adapter by reference; loadVideos appends to it without clearing, so each
     * call adds to whatever it already holds.
     */
    public final ArrayList<ShareItem> videos = new ArrayList<>();
    public int playlistId;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_select);
        setTitleText("所有视频");
        Intent params = getIntent();
        // From the "playlistId" extra, 0 when the extra is absent.
        playlistId = params.getIntExtra("playlistId", 0);
        this.folderHelper = new AppDatabase(this);
        titleView = findViewById(R.id.folder_title);
        titleView.setOnClickListener(new ClickListener(2, VideoSelectionActivity.this));
        recyclerView = findViewById(R.id.file_list);
        // 4 is the span count, so items are laid out four per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        recyclerView.setLayoutManager(layoutManager);
        refreshLayout = findViewById(R.id.file_list_refresh);
        refreshLayout.setOnRefreshListener(new CallbackDispatcher(3, VideoSelectionActivity.this));
        // Videos load when the read permission is already granted. Otherwise a request is made with
        // request code 1, after a toast when a rationale should be shown.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {
            // 判断是否需要向用户解释为什么需要申请该权限
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE)) {
                Toast.makeText(this, "没有权限，请先打开读取权限！",
                        Toast.LENGTH_SHORT).show();
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        1);
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        1);
            }
        }else {
            // Loads before the adapter exists; the adapter created below wraps the already filled
            // list, so no notify is needed on this path.
            loadVideos();
        }
        // Created on both paths, so when a permission request is pending the grid starts empty and
        // is filled by onRequestPermissionsResult.
        adapter = new VideoAdapter(this, videos, VideoSelectionActivity.this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 matches the request made in onCreate; the length check covers an
        // interrupted request, which delivers empty arrays, and a denial leaves the grid empty
        // with no retry.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadVideos();
            // Needed here because the adapter already exists when the grant arrives, unlike the
            // load in onCreate.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Runs both queries on the calling thread, which is the main thread when called from onCreate
     * or the permission callback. Each call appends to folders and videos.
     */
    public final void loadVideos() {
        // Only videos with a non-null bucket display name are read here, newest first by
        // DATE_ADDED, so folders come out in the order of each folder's newest video.
        try (Cursor cursor = getContentResolver().query(
                android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{
                        android.provider.MediaStore.Video.Media._ID,
                        android.provider.MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                        android.provider.MediaStore.Video.Media.BUCKET_ID,
                        android.provider.MediaStore.Video.Media.SIZE,
                        android.provider.MediaStore.Video.Media.DURATION,
                        MediaStore.Video.Media.DATE_TAKEN},
                android.provider.MediaStore.Video.Media.BUCKET_DISPLAY_NAME + " IS NOT NULL",
                null,
                android.provider.MediaStore.Video.Media.DATE_ADDED + " DESC"
        )) {
            // query can return null, so rows are read only for a non-null cursor, which
            // try-with-resources then closes.
            if (cursor != null) {
                HashSet<String> folderSet = new HashSet<>();
                while (cursor.moveToNext()) {
                    int bucketIdColumnIndex = cursor.getColumnIndex(android.provider.MediaStore.Video.Media.BUCKET_ID);
                    String bucketId = cursor.getString(bucketIdColumnIndex);

                    // The set keeps only the first row of each bucket. Example: rows A in bucket
                    // 5, B in bucket 7, C in bucket 5, newest first, give folders for buckets 5
                    // and 7, with C skipped.
                    if (!folderSet.contains(bucketId)) {
                        folderSet.add(bucketId);

                        int bucketDisplayNameColumnIndex = cursor.getColumnIndex(android.provider.MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
                        String folderName = cursor.getString(bucketDisplayNameColumnIndex);

                        FolderItem folderItem = new FolderItem(1);
                        folderItem.name = folderName;
                        folderItem.bucketId = bucketId;
                        folders.add(folderItem);
                    }
                }
            }
        }
        // No selection here, so videos without a bucket display name are included, unlike in the
        // folder query; the order is again newest added first.
        try (Cursor cursor = getContentResolver().query(
                android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{
                        android.provider.MediaStore.Video.Media._ID,
                        android.provider.MediaStore.Video.Media.TITLE,
                        android.provider.MediaStore.Video.Media.DATA,
                        android.provider.MediaStore.Video.Media.SIZE,
                        android.provider.MediaStore.Video.Media.DURATION,
                        android.provider.MediaStore.Video.Media.DATE_ADDED,
                        android.provider.MediaStore.Video.Media.BUCKET_ID,
                        android.provider.MediaStore.Video.Media.BUCKET_DISPLAY_NAME},
                null,
                null,
                android.provider.MediaStore.Video.Media.DATE_ADDED + " DESC"
        )) {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // Column indexes are looked up by name; every name looked up is in the
                    // projection above, so none of them is -1.
                    int idColumnIndex = cursor.getColumnIndex(android.provider.MediaStore.Video.Media._ID);
                    int titleColumnIndex = cursor.getColumnIndex(android.provider.MediaStore.Video.Media.TITLE);
                    int dataColumnIndex = cursor.getColumnIndex(android.provider.MediaStore.Video.Media.DATA);
                    int sizeColumnIndex = cursor.getColumnIndex(android.provider.MediaStore.Video.Media.SIZE);
                    int durationColumnIndex = cursor.getColumnIndex(android.provider.MediaStore.Video.Media.DURATION);
                    int dateAddedColumnIndex = cursor.getColumnIndex(android.provider.MediaStore.Video.Media.DATE_ADDED);

                    long id = cursor.getLong(idColumnIndex);
                    String title = cursor.getString(titleColumnIndex);
                    // DATA is the file system path of the video and becomes the item's url.
                    String data = cursor.getString(dataColumnIndex);
                    long size = cursor.getLong(sizeColumnIndex);
                    // An int holds durations up to 2,147,483,647 ms, about 24.8 days.
                    int duration = cursor.getInt(durationColumnIndex);
                    long dateAdded = cursor.getLong(dateAddedColumnIndex);

                    ShareItem videoItem = new ShareItem();
                    videoItem.title = title;
                    videoItem.url = data;
                    // MediaStore reports the duration in milliseconds.
                    videoItem.duration = duration;
                    // Appended in query order, so the grid shows the most recently added video
                    // first.
                    videos.add(videoItem);
                }
            }
        }
    }
}
