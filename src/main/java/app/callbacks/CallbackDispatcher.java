/*
 * Routes swipe-to-refresh and window-inset callbacks to the screen held in target. A refresh picks
 * its action by kind: it reloads that screen's data, updates its adapter and, for some kinds,
 * stops the refresh spinner. The account case instead starts a members/info request with the
 * fragment passed to it. Insets become padding on the target view.
 */
package app.callbacks;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.common.ScrollWindowListener;
import app.network.ApiTask;
import app.ui2.AccountFragment;
import app.ui2.RecentFragment;

import com.quavero.player.ui.HistoryFavoritesActivity;
import com.quavero.player.ui.PayActivity;
import com.quavero.player.ui.PlaylistActivity;
import com.quavero.player.ui.VideoSelectionActivity;
import com.quavero.player.ui.VideosActivity;

import org.json.JSONObject;

/**
 * Implements many single-method callbacks, and target must suit whichever one is used: a View
 * for insets, and the cast type in each other method. Only onRefresh reads kind.
 */
public final class CallbackDispatcher implements SwipeRefreshLayout.OnRefreshListener, ScrollWindowListener, OnApplyWindowInsetsListener {
    public final int kind;
    public final Object target;

    public CallbackDispatcher(int callbackId, Object callbackTarget) {
        this.kind = callbackId;
        this.target = callbackTarget;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets) {
        View targetView = (View) this.target;
        // Left and right padding are forced to 0, while top and bottom follow the system bars. The
        // insets are returned as received, not consumed.
        targetView.setPadding(0, windowInsets.getSystemWindowInsetTop(), 0,
                windowInsets.getSystemWindowInsetBottom());
        return windowInsets;
    }

    @Override
    public void onRefresh() {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                HistoryFavoritesActivity activity = (HistoryFavoritesActivity) target;
                activity.loadItems();
                activity.refreshLayout.setRefreshing(false);
                return;
            // Kind 1 only asks for prices; this branch does not stop the spinner itself.
            case 1:
                ((PayActivity) target).loadPrices();
                return;
            case 2:
                PlaylistActivity activity2 = (PlaylistActivity) target;
                activity2.refreshPlaylists();
                return;
            case 3:
                VideoSelectionActivity activity3 = (VideoSelectionActivity) target;
                // Both lists are emptied before loadVideos refills them, and the adapter is
                // notified only after the reload.
                activity3.videos.clear();
                activity3.folders.clear();
                activity3.loadVideos();
                activity3.adapter.notifyDataSetChanged();
                activity3.refreshLayout.setRefreshing(false);
                return;
            case 4:
                VideosActivity activity4 = (VideosActivity) target;
                activity4.refreshList();
                return;
            case 5:
                RecentFragment fragment = (RecentFragment) target;
                fragment.loadRecent();
                fragment.adapter.notifyDataSetChanged();
                fragment.refreshLayout.setRefreshing(false);
                return;
            // Every kind from 6 up lands here, so target must then be an AccountFragment.
            default:
                AccountFragment fragment2 = (AccountFragment) target;
                ApiTask task = new ApiTask(fragment2.getActivity(), "members/info", fragment2, 1);
                // When the pull gesture already shows the refresh spinner, the task's own progress
                // display is turned off, so only one indicator appears.
                if (fragment2.refreshLayout.isRefreshing()) {
                    task.showProgress = false;
                }
                task.execute(new JSONObject());
                return;
        }
    }
}
