/*
 * Robolectric tests for the online clip screen. The test launches the main screen, opens
 * OnlineVideoActivity and waits until its player adapter holds a player. It then checks that the
 * shown page plays the backend's clip on repeat. A fake drag must hand a new player to the next
 * page, and the old player must be stopped, emptied and have its playback thread end. An empty
 * reply then clears the pages.
 */
package com.quavero.player.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.list.VideoViewHolder;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.quavero.player.ui.MainActivity;
import com.quavero.player.ui.OnlineVideoActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OnlineVideoTest extends AccountTestBase {

    /**
     * Ties three things together for one page: the player's current media URI equals that item's
     * url, the repeat mode is repeat-one, and the view holder bound at that adapter position shows
     * the very same player instance. The holder is looked up through the ViewPager2's inner
     * RecyclerView, its child 0, so the page must already be laid out or the cast holder is null.
     */
    static void assertPlays(OnlineVideoActivity screen, int page) {
        Player player = screen.playerAdapter.player;
        assertEquals(screen.videoItems.get(page).url, player.getCurrentMediaItem().localConfiguration.uri.toString());
        assertEquals(Player.REPEAT_MODE_ONE, player.getRepeatMode());
        VideoViewHolder holder = (VideoViewHolder) ((RecyclerView) screen.viewPager.getChildAt(0)).findViewHolderForAdapterPosition(page);
        assertSame(player, holder.playerView.getPlayer());
    }

    @Test
    public void clipsFromTheBackendPlayAndPagingToTheNextReplacesThePlayer() throws Exception {
        launch(MainActivity.class);
        OnlineVideoActivity screen = open(OnlineVideoActivity.class, null);
        await(() -> screen.playerAdapter.player != null);
        assertTrue(screen.videoItems.get(0).url.startsWith(server.baseUrl().replace("v1.0.1/", "media/")));
        assertEquals(screen.videoItems.size(), screen.viewPager.getAdapter().getItemCount());
        assertPlays(screen, 0);
        assertTrue("the backend lists fewer than two clips", screen.videoItems.size() >= 2);
        Player first = screen.playerAdapter.player;
        // A swipe up, as the user pages: the next page shows before it is selected.
        screen.viewPager.beginFakeDrag();
        // A negative offset moves the content up, and 0.6 of the height is past the halfway point,
        // so the pager settles on page 1 instead of snapping back.
        screen.viewPager.fakeDragBy(-screen.viewPager.getHeight() * 0.6f);
        screen.viewPager.endFakeDrag();
        await(() -> screen.playerAdapter.player != first);
        assertPlays(screen, 1);
        // The previous player is stopped, emptied and released.
        assertEquals(Player.STATE_IDLE, first.getPlaybackState());
        assertEquals(0, first.getMediaItemCount());
        // The playback looper thread ending shows the player was released, not just stopped; the
        // cast reaches getPlaybackLooper.
        await(() -> !((SimpleExoPlayer) first).getPlaybackLooper().getThread().isAlive());

        // A reply without items empties the pages; a swipe back then finds none.
        screen.onResponse(0, new JSONObject());
        screen.viewPager.beginFakeDrag();
        screen.viewPager.fakeDragBy(screen.viewPager.getHeight() * 0.6f);
        screen.viewPager.endFakeDrag();
        await(() -> ((RecyclerView) screen.viewPager.getChildAt(0)).getChildCount() == 0);
    }
}
