/*
 * Tests of MainActivity with BackendServer. Tab buttons and pager pages must follow each other,
 * and the launch task opens a closable trial or pay screen or the mobile login. The recent list
 * reads the PlaybackRecords table. The library buttons pass a pay check that reads payIntpMode,
 * isNonMemberPaid and the member preferences. Launch tests first run boot(), so registration
 * stores the server's modes, and then hand the intent it started to main().
 */
package com.quavero.player.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.network.AppDatabase;
import app.network.DataHolder;
import app.ui2.RecentFragment;

import com.quavero.player.R;
import com.quavero.player.ui.MainActivity;
import com.quavero.player.ui.MobileLoginActivity;
import com.quavero.player.ui.OnlineVideoActivity;
import com.quavero.player.ui.PayActivity;
import com.quavero.player.ui.PlayActivity;
import com.quavero.player.ui.PlaylistActivity;
import com.quavero.player.ui.SearchActivity;
import com.quavero.player.ui.TrialPlayActivity;
import com.quavero.player.ui.VideosActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends LaunchTestBase {

    /**
     * Runs the screen up to resume, then idles the main looper so work posted during start-up,
     * such as the launch task, has run before any assertion.
     */
    static ActivityController<MainActivity> main(Intent intent) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void tabsAndPagesFollowEachOther() {
        serve();
        MainActivity activity = main(null).get();
        // Page 0 is the recent tab, 1 folders and 2 account, as the clicks below bear out.
        assertEquals(0, activity.viewpager.getCurrentItem());
        activity.findViewById(R.id.tab_account).performClick();
        assertEquals(2, activity.viewpager.getCurrentItem());
        activity.findViewById(R.id.tab_folders).performClick();
        assertEquals(1, activity.viewpager.getCurrentItem());
        // Changing the page directly must also check the matching radio button, the other
        // direction of the link.
        activity.viewpager.setCurrentItem(0);
        assertTrue(((RadioButton) activity.findViewById(R.id.tab_recently)).isChecked());
        activity.viewpager.setCurrentItem(2);
        assertTrue(((RadioButton) activity.findViewById(R.id.tab_account)).isChecked());
    }

    @Test
    public void launchTaskOpensClosableTrialOrPayScreen() throws Exception {
        serve("pay_intp_mode=1", "launch_mode=1", "trial_video_url=media/clip1.mp4");
        // Here the main screen opens the trial itself under launch mode 1, and it is closable,
        // unlike the boot routing of launch mode 2.
        Intent trial = awaitStarted(main(boot()).get());
        assertScreen(TrialPlayActivity.class, trial);
        assertTrue(trial.getBooleanExtra("isClosable", false));
        stopServer();

        serve("pay_intp_mode=1", "launch_mode=3");
        Intent pay = awaitStarted(main(boot()).get());
        assertScreen(PayActivity.class, pay);
        assertTrue(pay.getBooleanExtra("isClosable", false));
    }

    @Test
    public void launchTaskSendsDevicePaidWithoutMemberToMobileLogin() throws Exception {
        serve("pay_intp_mode=1", "launch_mode=3");
        boot();
        // The device record is changed on the server directly; the second boot then reports it
        // paid, lands on the main screen, and the main screen sends it on to mobile login.
        server.devices().get(0).nonMemberPaid = true;   // what billing would do for a paid order
        Intent next = boot();
        assertScreen(MainActivity.class, next);
        assertScreen(MobileLoginActivity.class, awaitStarted(main(next).get()));
    }

    @Test
    public void recentListShowsEmptyRowThenRecordsAfterReturning() {
        serve();
        ActivityController<MainActivity> controller = main(null);
        RecentFragment recent = (RecentFragment) controller.get().fragments.get(0);
        // An empty history still has one item, the row holding the empty-list text.
        assertEquals(1, recent.adapter.getItemCount());
        assertEquals("暂无播放记录", ((TextView) recent.recyclerView.getChildAt(0)).getText().toString());

        ContentValues row = new ContentValues();
        row.put("title", "海边");
        row.put("path", "/sdcard/Movies/sea.mp4");
        row.put("duration", 65000);
        row.put("lastPlayedAt", 100);
        // The row is written straight through AppDatabase. The list only shows it after the screen
        // goes through stop, restart and resume, which reloads the fragment.
        AppDatabase database = new AppDatabase(RuntimeEnvironment.getApplication());
        long id = database.getWritableDatabase().insert("PlaybackRecords", null, row);
        database.close();
        controller.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = recent.recyclerView;
        assertEquals(1, recent.adapter.getItemCount());
        assertEquals("海边", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        list.getChildAt(0).performClick();
        Intent play = shadowOf(controller.get()).getNextStartedActivity();
        assertScreen(PlayActivity.class, play);
        assertEquals("PlaybackRecords", play.getStringExtra("table"));
        // insert returns a long while the extra is read as an int, so the two match only while the
        // row id fits in an int.
        assertEquals(id, play.getIntExtra("id", -1));

        recent.getView().findViewById(R.id.btn_history).performClick();
        Intent history = shadowOf(controller.get()).getNextStartedActivity();
        assertScreen(VideosActivity.class, history);
        assertEquals("PlaybackRecords", history.getStringExtra("table"));
    }

    @Test
    public void libraryEntriesPassThePayCheckOnlyWhenPaidOrNotIntercepted() {
        serve();
        MainActivity activity = main(null).get();
        activity.findViewById(R.id.tab_folders).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertScreen(SearchActivity.class, open(activity, R.id.btn_search));
        assertScreen(PlaylistActivity.class, open(activity, R.id.btn_playlist));
        assertScreen(OnlineVideoActivity.class, open(activity, R.id.btn_online_video));

        // payIntpMode 1 turns the check on; with nothing paid, search opens a closable PayActivity
        // that is not marked as a launch.
        prefs().edit().putInt("payIntpMode", 1).apply();
        Intent pay = open(activity, R.id.btn_search);
        assertScreen(PayActivity.class, pay);
        assertTrue(pay.getBooleanExtra("isClosable", false));
        assertFalse(pay.getBooleanExtra("isLaunch", true));

        // Either flag passes the check: a paid non-member, or member preferences holding isPaid
        // true, which the test writes through DataHolder's preferences.
        prefs().edit().putBoolean("isNonMemberPaid", true).apply();
        assertScreen(SearchActivity.class, open(activity, R.id.btn_search));
        prefs().edit().putBoolean("isNonMemberPaid", false).apply();
        SharedPreferences member = (SharedPreferences) DataHolder.getInstance(activity).value;
        member.edit().putString("nickname", "会员").putBoolean("isPaid", true).apply();
        assertScreen(SearchActivity.class, open(activity, R.id.btn_search));
    }

    /**
     * Clicks and returns the started intent. The second read must find the queue empty, which
     * proves the click started exactly one activity.
     */
    static Intent open(MainActivity activity, int button) {
        activity.findViewById(button).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNull(shadowOf(activity).getNextStartedActivity());
        return next;
    }
}
