/*
 * Shared fixture for the launch and pay tests. One static BackendServer per test is started by
 * serve and stopped after the test, and the app reaches it through the api.base system property.
 * Before each test the static instances of AppStateHolder and DataHolder are cleared, so the next
 * getInstance builds them anew. await drives Robolectric's main looper in 50 ms steps with a real
 * sleep between them, so work on other threads can finish and post back.
 */
package com.quavero.player.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import app.network.AppStateHolder;
import app.network.DataHolder;

import com.quavero.player.ui.BootActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stub.backend.BackendServer;

/** The backend stand-in, fresh preferences and waiting for the app's background work. */
public abstract class LaunchTestBase {
    /**
     * Static so that static helpers such as markPaid can reach it; it is null whenever no server
     * runs.
     */
    public static BackendServer server;

    @Before
    public void freshState() {
        // Without this reset the holder objects, and the preferences they wrap, would carry over
        // between tests in the same JVM.
        AppStateHolder.instance = null;
        DataHolder.instance = null;
    }

    @After
    public void stopServer() {
        if (server != null) server.stop();
        server = null;
        // Clearing the property keeps a later test that never calls serve from reaching a stopped
        // server's port.
        System.clearProperty("api.base");
    }

    public static SharedPreferences prefs() {
        return (SharedPreferences) AppStateHolder.getInstance(RuntimeEnvironment.getApplication()).value;
    }

    public static void serve(String... options) {
        server = BackendServer.start(options);
        System.setProperty("api.base", server.baseUrl());
    }

    /** What a payment notice from billing would do to an order of the stand-in, which never marks one paid. */
    public static void markPaid(BackendServer.Order order) {
        // Holds the server's monitor while the order, device and member fields change together. A
        // member's paidUntil moves on by the product's days, so 30 days gives now plus
        // 2,592,000,000 ms; the L suffix keeps that product a long.
        synchronized (server) {
            order.paid = true;
            if (order.member == null) order.device.nonMemberPaid = true;
            else {
                order.member.level = order.product.name;
                order.member.paidUntil = System.currentTimeMillis() + order.product.days * 86400000L;
            }
        }
    }

    /** Runs the main looper (frames included) until done holds. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // 200 rounds of 50 ms looper time give at least ten seconds before the AssertionError. The
        // sleep sits in the update clause, so it only runs after a failed check.
        for (int i = 0; i < 200; i++, Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.getAsBoolean()) return;
        }
        throw new AssertionError("timed out");
    }

    static Intent awaitStarted(Activity activity) throws InterruptedException {
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the array keeps the first
        // non-null one for the caller.
        await(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    /** BootActivity after consent was given: registers with the stand-in and opens a screen. */
    public static Intent boot() throws InterruptedException {
        // With firstLaunch stored, no consent dialog shows and the screen registers at once; it
        // must finish after starting the next screen.
        prefs().edit().putBoolean("firstLaunch", true).apply();
        BootActivity boot = Robolectric.buildActivity(BootActivity.class).setup().get();
        Intent next = awaitStarted(boot);
        assertTrue(boot.isFinishing());
        return next;
    }

    static void assertScreen(Class<?> screen, Intent intent) {
        // Compares class names of the intent's component, so the intent must name its target
        // explicitly.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }
}
