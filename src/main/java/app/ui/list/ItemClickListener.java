package app.ui.list;

import android.view.Gravity;
import android.view.View;

import app.model.CodeMessage;
import app.model.ResultInfo;

import com.quavero.player.ui.PlaylistActivity;
import com.quavero.player.ui.VideosActivity;

/**
 * A playlist row (action 0 picks the playlist, 1 opens the host's menu for it) or a video row's
 * menu button (makes the video the screen's selected one and opens its menu).
 */
public final class ItemClickListener implements View.OnClickListener {
    public final Object adapter;
    public final Object item;
    public final int index;

    public ItemClickListener(PlaylistAdapter adapter, CodeMessage playlist, int action) {
        this.adapter = adapter;
        this.item = playlist;
        this.index = action;
    }

    public ItemClickListener(VideosAdapter adapter, int position, ResultInfo video) {
        this.adapter = adapter;
        this.item = video;
        this.index = position;
    }

    @Override
    public final void onClick(View v) {
        if (adapter instanceof PlaylistAdapter) {
            PlaylistAdapter playlistAdapter = (PlaylistAdapter) adapter;
            if (index == 0) {
                playlistAdapter.listener.onItemSelected((CodeMessage) item);
                return;
            }
            PlaylistActivity host = (PlaylistActivity) playlistAdapter.host;
            host.playlist = (CodeMessage) item;
            host.menuPopup.popup.showAtLocation(host.anchorView, Gravity.BOTTOM, 0, 0);
        } else {
            VideosActivity activity = ((VideosAdapter) adapter).hostActivity;
            activity.selectedVideo = (ResultInfo) item;
            activity.popupMenu.popup.showAtLocation(activity.backButton, Gravity.BOTTOM, 0, 0);
        }
    }
}
