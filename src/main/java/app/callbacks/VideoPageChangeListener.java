/*
 * Switches playback to the page the user lands on in the online video pager. It finds that page's
 * view holder and releases the single player kept in the adapter. It then builds a fresh repeating
 * player for the page's URL and starts it.
 */
package app.callbacks;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.model.StringHolder;
import app.ui.list.VideoPagerAdapter;
import app.ui.list.VideoViewHolder;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.quavero.player.ui.OnlineVideoActivity;

import java.util.ArrayList;

public final class VideoPageChangeListener extends ViewPager2.OnPageChangeCallback {

    public final OnlineVideoActivity activity;

    public VideoPageChangeListener(OnlineVideoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onPageSelected(int i) {
        super.onPageSelected(i);
        PlayerView playerView = null;
        // ViewPager2's first child is its internal RecyclerView. A page that is not yet laid out
        // gives a null holder, and then nothing is played.
        VideoViewHolder videoViewHolder = (VideoViewHolder) ((RecyclerView) activity.viewPager.getChildAt(0)).findViewHolderForAdapterPosition(i);
        if (videoViewHolder != null) {
            playerView = videoViewHolder.playerView;
        }
        if (playerView != null) {
            VideoPagerAdapter adapter = activity.playerAdapter;
            ArrayList arrayList = adapter.items;
            Player player = adapter.player;
            // The previous player is stopped, emptied and released before it is replaced.
            if (player != null) {
                player.stop();
                adapter.player.clearMediaItems();
                adapter.player.release();
            }
            // Positions wrap around the item list, so with 3 items page 7 plays item 1. The list
            // must be non-empty, since i % 0 throws ArithmeticException.
            String str = ((StringHolder) arrayList.get(i % arrayList.size())).url;
            SimpleExoPlayer build = new SimpleExoPlayer.Builder(playerView.getContext()).build();
            adapter.player = build;
            // Each new player gets the adapter's shared listener before it is attached to the
            // page's view.
            build.addListener(adapter.listener);
            playerView.setPlayer(adapter.player);
            adapter.player.setMediaItem(MediaItem.fromUri(str));
            adapter.player.setRepeatMode(Player.REPEAT_MODE_ONE);
            adapter.player.prepare();
            adapter.player.play();
        }
    }
}
