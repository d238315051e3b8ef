/*
 * Tests of BootActivity, the launcher entry. They cover the privacy consent dialog, registration
 * with BackendServer, and routing to the next screen by the pay mode and launch mode the server is
 * started with. Each test calls serve(options), which also points the app's api.base property at
 * the server. It then builds the activity and waits with awaitStarted for the screen it opens.
 * prefs() and server.devices() show what registration stored on the app's side and the server's
 * side.
 */
package com.quavero.player.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.TextView;

import com.quavero.player.R;
import com.quavero.player.ui.BootActivity;
import com.quavero.player.ui.MainActivity;
import com.quavero.player.ui.PayActivity;
import com.quavero.player.ui.TrialPlayActivity;

import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BootTest extends LaunchTestBase {

    @Test
    public void launcherShowsConsentWhoseAcceptRegistersAndOpensMainScreen() throws Exception {
        serve();
        // Resolving a launcher intent limited to the app's own package proves BootActivity is the
        // declared entry point.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
        assertEquals(BootActivity.class.getName(), info.activityInfo.name);
        BootActivity boot = Robolectric.buildActivity(BootActivity.class, launcher).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) consent.findViewById(R.id.agreementContent)).getText().toString().contains("《隐私政策》"));
        consent.findViewById(R.id.accept).performClick();
        // Accepting stores firstLaunch and registers exactly one device, whose code is stored
        // under deviceCode.
        assertScreen(MainActivity.class, awaitStarted(boot));
        assertTrue(prefs().getBoolean("firstLaunch", false));
        assertEquals(1, server.devices().size());
        assertEquals(server.devices().get(0).code, prefs().getString("deviceCode", ""));
    }

    @Test
    public void rejectAsksAgainThenAgreeGoesOnAndExitCloses() throws Exception {
        serve();
        BootActivity boot = Robolectric.buildActivity(BootActivity.class).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        consent.findViewById(R.id.reject).performClick();
        // Rejecting replaces the consent dialog with a second one, so getLatestDialog now returns
        // that one.
        Dialog mustAgree = ShadowDialog.getLatestDialog();
        assertFalse(consent.isShowing());
        assertTrue(mustAgree.isShowing());
        mustAgree.findViewById(R.id.btnAgree).performClick();
        assertScreen(MainActivity.class, awaitStarted(boot));

        // Clearing the preferences removes firstLaunch, so a second boot shows consent again.
        // Exiting after a reject finishes the screen without storing firstLaunch or registering a
        // second device.
        prefs().edit().clear().apply();
        BootActivity second = Robolectric.buildActivity(BootActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.reject).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnExit).performClick();
        assertTrue(second.isFinishing());
        assertFalse(prefs().contains("firstLaunch"));
        assertEquals(1, server.devices().size());
    }

    @Test
    public void unpaidPayModeOneRoutesToLockedTrialOrPayScreen() throws Exception {
        // Pay mode 1 with launch mode 2 routes to a trial screen that cannot be closed and is
        // marked as a launch. Calling stopServer before the second serve also clears api.base, so
        // the next server's options apply.
        serve("pay_intp_mode=1", "launch_mode=2", "trial_video_url=media/clip1.mp4");
        Intent trial = boot();
        assertScreen(TrialPlayActivity.class, trial);
        assertFalse(trial.getBooleanExtra("isClosable", true));
        assertTrue(trial.getBooleanExtra("isLaunch", false));
        stopServer();

        // Launch mode 4 under pay mode 1 routes instead to the pay screen, again not closable.
        serve("pay_intp_mode=1", "launch_mode=4");
        Intent pay = boot();
        assertScreen(PayActivity.class, pay);
        assertFalse(pay.getBooleanExtra("isClosable", true));
    }

    @Test
    public void payModeZeroOpensTheMainScreenWhateverTheLaunchMode() throws Exception {
        // Pay mode 0 opens the main screen even for launch mode 4, but the mode is still stored as
        // launchMode.
        serve("pay_intp_mode=0", "launch_mode=4");
        assertScreen(MainActivity.class, boot());
        assertEquals(4, prefs().getInt("launchMode", 0));
    }

    @Test
    public void failedRegistrationShowsRetryViewThatRegistersOnTap() throws Exception {
        int closedPort;
        // Binding port 0 takes a free port, and closing the socket leaves nothing listening there,
        // so registration fails with a connection error.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("api.base", "http://127.0.0.1:" + closedPort + "/v1.0.1/");
        // firstLaunch set to true skips the consent dialog, so the screen goes straight to
        // registration.
        prefs().edit().putBoolean("firstLaunch", true).apply();
        BootActivity boot = Robolectric.buildActivity(BootActivity.class).setup().get();
        View retry = boot.findViewById(R.id.loadingView);
        await(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals("网络链接异常，请稍后重试", ShadowToast.getTextOfLatestToast());

        // serve() points api.base at a live server before the tap, so the retry reaches it; the
        // retry view hides at once.
        serve();
        retry.performClick();
        assertEquals(View.GONE, retry.getVisibility());
        assertScreen(MainActivity.class, awaitStarted(boot));
    }
}
