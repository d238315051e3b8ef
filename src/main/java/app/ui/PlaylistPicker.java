/*
 * Lets the user choose a playlist for the video selected in VideosActivity. Picking an item stores
 * the video under that playlist and closes the popup. Confirming typed input creates a playlist,
 * then loadPlaylists rebuilds the list from SQLite, newest first, and notifies the adapter.
 */
package app.ui;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.model.CodeMessage;
import app.model.ResultInfo;
import app.network.AppDatabase;
import app.ui.list.PlaylistAdapter;
import app.ui.list.PlaylistItemListener;

import com.quavero.player.ui.VideosActivity;

import java.util.ArrayList;

public final class PlaylistPicker implements PlaylistItemListener, InputCallback {
    public VideosActivity activity;
    public PlaylistAdapter adapter;
    public RecyclerView recyclerView;
    public PopupWindow popup;
    public AppDatabase databaseHelper;
    /**
     * Rebuilt in place by loadPlaylists, which needs it non-null. It holds one CodeMessage per
     * Playlist row.
     */
    public ArrayList playlists;

    @Override
    public final void onItemSelected(CodeMessage playlist) {
        AppDatabase appDatabase = this.activity.dbHelper;
        ResultInfo video = this.activity.selectedVideo;
        appDatabase.addVideo(video.title, video.path, video.duration, playlist.id);
        Toast.makeText(this.activity, "已添加至播放列表！", Toast.LENGTH_SHORT).show();
        // popup may be null or already hidden, and in either case it is left alone.
        if (this.popup != null && this.popup.isShowing()) {
            this.popup.dismiss();
        }
    }

    public final void loadPlaylists() {
        this.playlists.clear();
        SQLiteDatabase db = this.databaseHelper.getReadableDatabase();
        // createdAt is requested but only used for ordering, so the newest playlists come first.
        Cursor cursor = db.query("Playlist",
                new String[]{"id", "name", "createdAt"},
                null,
                null,
                null,
                null,
                "createdAt DESC");
        // A null cursor leaves the list empty. The adapter is still notified so the popup clears.
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    int id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                    String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                    this.playlists.add(new CodeMessage(id, name));
                }
            } finally {
                cursor.close();
            }
        }
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public final void onInputConfirmed(int requestCode, String input) {
        this.databaseHelper.addPlaylist(input);
        loadPlaylists();
    }
}
