/*
 * Drives the trial-play screen under Robolectric and checks the membership dialog it raises. The
 * positive button must start the pay screen with the launch and closable flags and finish the
 * trial. The negative button must only finish it. A trial that is not closable must hide both the
 * close view and the dialog's negative button. The last test serves a clip from the test server,
 * so the dialog comes from the end of playback rather than from a tap.
 */
package com.quavero.player.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.quavero.player.R;
import com.quavero.player.launch.LaunchTestBase;
import com.quavero.player.ui.PayActivity;
import com.quavero.player.ui.TrialPlayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The trial screen's membership dialog: "go" opens the pay screen with the flags, "cancel" closes. */
@RunWith(RobolectricTestRunner.class)
public class TrialPlayActivityTest extends LaunchTestBase {

    /**
     * Builds the activity through create, start and resume, passing both flags as intent extras
     * under the same keys the pay screen is expected to receive later.
     */
    private static TrialPlayActivity open(boolean isLaunch, boolean closable) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrialPlayActivity.class)
                .putExtra("isLaunch", isLaunch).putExtra("isClosable", closable);
        return Robolectric.buildActivity(TrialPlayActivity.class, intent).setup().get();
    }

    @Test
    public void closeThenGoOpensThePayScreenWithTheFlags() {
        TrialPlayActivity activity = open(true, true);
        activity.findViewById(R.id.close).performClick();
        // Tapping close must clear the player's play-when-ready before the dialog is checked.
        assertFalse(activity.player.getPlayWhenReady());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the main looper lets work posted by the click happen before the checks, such as
        // starting the next activity and finishing.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isLaunch", false));
        assertTrue(next.getBooleanExtra("isClosable", false));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelClosesTheTrial() {
        TrialPlayActivity activity = open(false, true);
        activity.findViewById(R.id.close).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        // Cancel starts nothing, so the queue of started activities is empty.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aNotClosableTrialEndsOnlyTowardsThePayScreen() throws Exception {
        serve();
        // Swaps the API path in the base URL for a media path, so the trial video is a clip served
        // by the same server and playback can reach its end.
        prefs().edit().putString("trialVideo", server.baseUrl().replace("v1.0.1/", "media/clip1.mp4")).apply();
        TrialPlayActivity activity = open(true, false);
        // With no close view, the dialog can only come from the end of the clip.
        assertEquals(View.GONE, activity.findViewById(R.id.close).getVisibility());
        // The end of the clip offers the same dialog, here without "cancel".
        await(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The default of true makes this check fail if the extra is missing altogether.
        assertFalse(next.getBooleanExtra("isClosable", true));
    }
}
