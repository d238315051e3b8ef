package com.quavero.player;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import com.quavero.player.ui.AboutUsActivity;
import com.quavero.player.ui.BootActivity;
import com.quavero.player.ui.MainActivity;

import app.network.AppStateHolder;
import app.network.DataHolder;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class BackendRegistrationTest {
    /** Accepting the consent registers the device at the backend; About then shows the code it gave. */
    @Test
    public void registrationStoresTheDeviceCodeShownOnAbout() throws Exception {
        AppStateHolder.instance = null; // a fresh process: no preferences held from an earlier test
        DataHolder.instance = null;
        BackendServer server = BackendServer.start();
        System.setProperty("api.base", server.baseUrl());
        try {
            Application app = RuntimeEnvironment.getApplication();
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            BootActivity boot = Robolectric.buildActivity(BootActivity.class, launch).setup().get();
            ShadowDialog.getLatestDialog().findViewById(R.id.accept).performClick();
            for (long end = System.currentTimeMillis() + 10000; !boot.isFinishing() && System.currentTimeMillis() < end; ) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            List<BackendServer.Device> devices = server.devices();
            assertEquals(1, devices.size());
            assertEquals("com.cherriesmediaplayer.adnroid", devices.get(0).info.getString("package_name"));
            assertEquals(MainActivity.class.getName(), shadowOf(boot).getNextStartedActivity().getComponent().getClassName());
            AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
            assertEquals(devices.get(0).code, ((TextView) about.findViewById(R.id.deviceCode)).getText().toString());
            // The token the backend issued in X-Api-Token is kept for the next requests.
            assertEquals(devices.get(0).token, ((SharedPreferences) AppStateHolder.getInstance(app).value).getString("apiToken", ""));
        } finally {
            server.stop();
        }
    }
}
