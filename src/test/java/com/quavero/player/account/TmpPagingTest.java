package com.quavero.player.account;

import static org.junit.Assert.*;
import com.google.android.exoplayer2.Player;
import com.quavero.player.ui.OnlineVideoActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TmpPagingTest extends AccountTestBase {
    @Test
    public void paging() throws Exception {
        System.setProperty("api.base", "http://127.0.0.1:1/");
        OnlineVideoActivity screen = open(OnlineVideoActivity.class, null);
        await(() -> "网络链接异常，请稍后重试".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        for (int i = 0; i < 2; i++) { app.model.StringHolder h = new app.model.StringHolder(); h.text = server.baseUrl() + "none" + i + ".mp4"; screen.videoItems.add(h); }
        screen.playerAdapter.notifyDataSetChanged();
        await(() -> screen.playerAdapter.player != null);
        OnlineVideoTest.assertPlays(screen, 0);
        Player first = screen.playerAdapter.player;
        screen.viewPager.beginFakeDrag();
        screen.viewPager.fakeDragBy(-screen.viewPager.getHeight() * 0.6f);
        screen.viewPager.endFakeDrag();
        await(() -> screen.playerAdapter.player != first);
        OnlineVideoTest.assertPlays(screen, 1);
        assertEquals(Player.STATE_IDLE, first.getPlaybackState());
        assertEquals(0, first.getMediaItemCount());
    }
}
