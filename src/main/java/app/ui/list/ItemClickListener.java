package app.ui.list;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import app.model.CodeMessage;
import app.model.ResultInfo;
import app.model.StringPair;

import com.quavero.player.ui.BrowserActivity;
import com.quavero.player.ui.HistoryFavoritesActivity;
import com.quavero.player.ui.PlayActivity;
import com.quavero.player.ui.PlaylistActivity;
import com.quavero.player.ui.VideosActivity;

/**
 * A playlist row (action 0 picks the playlist, 1 opens the host's menu for it) or a video row's
 * menu button (makes the video the screen's selected one and opens its menu), a visited or favorite
 * page's row (opens it in BrowserActivity), a playback record (plays it) or, with no item, a
 * device video in the picker (toggles its position in the selection).
 */
public final class ItemClickListener implements View.OnClickListener {
    public final Object adapter;
    public final Object item;
    public final int index;

    public ItemClickListener(VideosAdapter adapter, int position, ResultInfo video) {
        this.adapter = adapter;
        this.item = video;
        this.index = position;
    }

    public ItemClickListener(Object adapter, Object item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.index = position;
    }

    @Override
    public final void onClick(View v) {
        if (adapter instanceof HistoryAdapter) {
            HistoryFavoritesActivity activity = ((HistoryAdapter) adapter).activity;
            StringPair page = (StringPair) item;
            activity.startActivity(new Intent(activity, BrowserActivity.class).putExtra("title", page.title).putExtra("url", page.url));
        } else if (adapter instanceof VideoAdapter) {
            VideoAdapter videoAdapter = (VideoAdapter) adapter;
            if (item == null) {
                // The cast makes remove delete the value, not the element at that index.
                if (!videoAdapter.selectedPositions.remove((Integer) index)) videoAdapter.selectedPositions.add(index);
                videoAdapter.notifyItemChanged(index);
                return;
            }
            Context context = videoAdapter.context;
            context.startActivity(new Intent(context, PlayActivity.class).putExtra("table", "PlaybackRecords").putExtra("id", ((ResultInfo) item).id));
        } else if (adapter instanceof PlaylistAdapter) {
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
