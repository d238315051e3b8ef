/*
 * Shared setup and user steps for the account tests. Each test starts the backend first, and
 * launches go through BootActivity with the launch flags already stored. The helpers build
 * screens, type, tap and wait for a started activity or a toast.
 */
package com.quavero.player.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.quavero.player.launch.LaunchTestBase;
import com.quavero.player.ui.BootActivity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Backend stand-in, fresh preferences, and the small steps a user takes. */
abstract class AccountTestBase extends LaunchTestBase {

    @Before
    public void startBackend() {
        serve();
    }

    static Intent next(Activity from, Class<?> expected) throws InterruptedException {
        Intent[] started = new Intent[1];
        // The one-slot array keeps the first intent found across polls. Once it is set the
        // condition short-circuits, so later polls don't take the next queued start.
        await(() -> started[0] != null || (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        // Fails the test when the started screen is not the expected class.
        assertEquals(expected.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    /** A later launch through BootActivity (consent given, OAID stored): registers, then routes. */
    static Intent launch(Class<?> expected) throws InterruptedException {
        // apply updates the in-memory preferences at once, so BootActivity sees both values during
        // setup even before they reach disk.
        prefs().edit().putBoolean("firstLaunch", true).putString("oaid", "oaid-1").apply();
        return next(Robolectric.buildActivity(BootActivity.class).setup().get(), expected);
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    static void assertToast(String text) throws InterruptedException {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
