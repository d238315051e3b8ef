/*
 * Handles clicks on a video's action menu, where the action code picks one of four jobs: close the
 * menu, show the rename dialog, open the playlist picker popup, or delete the selected video.
 * Every branch ends by dismissing the menu. Each non-zero action casts the menu's owner to
 * VideosActivity to reach its dialog, popup, database helper and list, so the owner must be that
 * activity.
 */
package app.ui;

import android.view.View;
import android.widget.Toast;

import com.quavero.player.ui.VideosActivity;

import app.download.DownloadCallback;

public final class VideoActionListener implements View.OnClickListener {
    public final int action;
    public final DownloadCallback menu;

    public VideoActionListener(DownloadCallback menu, int action) {
        this.action = action;
        this.menu = menu;
    }

    @Override
    public final void onClick(View view) {
        DownloadCallback downloadCallback = this.menu;
        switch (action) {
            case 0:
                downloadCallback.dismiss();
                return;
            case 1:
                ((VideosActivity) downloadCallback.owner).renameDialog.show();
                downloadCallback.dismiss();
                return;
            case 2:
                VideosActivity videosActivity = (VideosActivity) downloadCallback.owner;
                PlaylistPicker popupHelper = videosActivity.playlistPicker;
                // The popup is placed at offset 0,0 with gravity 0 in the back button's window and
                // is then filled by loadPlaylists.
                popupHelper.popup.showAtLocation(videosActivity.backButton, 0, 0, 0);
                popupHelper.loadPlaylists();
                downloadCallback.dismiss();
                return;
            default:
                VideosActivity videosActivity2 = (VideosActivity) downloadCallback.owner;
                // The selected video's id is deleted from whichever table the activity is listing,
                // Videos or PlaybackRecords, and the deleted-row count appears in a toast between
                // two fixed strings. For any other table nothing is deleted and no toast is shown,
                // but the list still refreshes.
                if ("Videos".equals(videosActivity2.tableName)) {
                    Toast.makeText(videosActivity2, "\u5df2\u5220\u9664\u9009\u4e2d\u7684" + videosActivity2.dbHelper.deleteVideos(videosActivity2.selectedVideo.id) + "\u6761\u89c6\u9891\u3002", Toast.LENGTH_SHORT).show();
                } else if ("PlaybackRecords".equals(videosActivity2.tableName)) {
                    Toast.makeText(videosActivity2, "\u5df2\u5220\u9664\u9009\u4e2d\u7684" + videosActivity2.dbHelper.deletePlaybackRecords(videosActivity2.selectedVideo.id) + "\u6761\u89c6\u9891\u3002", Toast.LENGTH_SHORT).show();
                }
                videosActivity2.swipeRefresh.setRefreshing(true);
                videosActivity2.refreshList();
                downloadCallback.dismiss();
                return;
        }
    }
}
