/*
 * Handles the playlist menu's buttons, where the menu's owner must be a PlaylistActivity. Action 0
 * closes the menu, and action 1 opens the rename dialog. Any other value deletes the current
 * playlist and its videos from SQLite, reports the count, refreshes the list and closes the menu.
 */
package app.ui;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.view.View;
import android.widget.Toast;

import com.quavero.player.ui.PlaylistActivity;

import app.download.DownloadCallback;

public final class PlaylistDialogClickListener implements View.OnClickListener {
    public final int action;
    public final DownloadCallback menu;

    public PlaylistDialogClickListener(DownloadCallback menu, int action) {
        this.action = action;
        this.menu = menu;
    }

    @Override
    public final void onClick(View v) {
        DownloadCallback downloadCallback = this.menu;
        switch (action) {
            case 0:
                downloadCallback.dismiss();
                return;
            case 1:
                ((PlaylistActivity) downloadCallback.owner).renameDialog.show();
                downloadCallback.dismiss();
                return;
            default:
                PlaylistActivity playlistActivity = (PlaylistActivity) downloadCallback.owner;
                SQLiteOpenHelper helper = playlistActivity.database;
                // The id of the playlist currently open in the activity selects both the videos
                // and the playlist row to remove.
                int playlistId = playlistActivity.playlist.id;
                SQLiteDatabase writableDatabase = helper.getWritableDatabase();
                int delete;
                try {
                    // One argument array serves both deletes, since each filters on the same id
                    // value.
                    String[] strArr = {String.valueOf(playlistId)};
                    // Rows in Videos pointing at the playlist are removed before the Playlist row
                    // itself.
                    writableDatabase.delete("Videos", "playlistId = ?", strArr);
                    // delete holds only the Playlist rows removed. For example, a single matching
                    // row shows "已删除1个播放礼包。", whatever number of videos went with it.
                    delete = writableDatabase.delete("Playlist", "id = ?", strArr);
                } catch (Throwable error) {
                    // On failure the database is still closed. A close error is attached to the
                    // original as suppressed, so the first cause is what propagates.
                    if (writableDatabase != null) {
                        try {
                            writableDatabase.close();
                        } catch (Throwable closeError) {
                            error.addSuppressed(closeError);
                        }
                    }
                    throw error;
                }
                writableDatabase.close();
                Toast.makeText(playlistActivity, "已删除" + delete + "个播放礼包。", Toast.LENGTH_SHORT).show();
                // The refresh spinner is turned on before refreshPlaylists is called.
                playlistActivity.refreshLayout.setRefreshing(true);
                playlistActivity.refreshPlaylists();
                downloadCallback.dismiss();
                return;
        }
    }
}
