package com.quavero.player.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;

import app.network.AppStateHolder;
import app.network.DataHolder;

import com.quavero.player.ui.BootActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.backend.BackendServer;

/** Backend stand-in, fresh preferences, and the small steps a user takes. */
abstract class AccountTestBase {
    BackendServer server;

    @Before
    public void startBackend() {
        AppStateHolder.instance = null;
        DataHolder.instance = null;
        server = BackendServer.start();
        System.setProperty("api.base", server.baseUrl());
    }

    @After
    public void stopBackend() {
        server.stop();
        System.clearProperty("api.base");
    }

    static SharedPreferences prefs() {
        return (SharedPreferences) AppStateHolder.getInstance(RuntimeEnvironment.getApplication()).value;
    }

    /** Runs the main looper (frames included) until done holds. */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (!done.getAsBoolean()) Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    static Intent next(Activity from, Class<?> expected) throws InterruptedException {
        Intent[] started = new Intent[1];
        await(() -> started[0] != null || (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    /** A later launch through BootActivity (consent given, OAID stored): registers, then routes. */
    static Intent launch(Class<?> expected) throws InterruptedException {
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
