package com.quavero.player;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.quavero.player.launch.LaunchTestBase;
import com.quavero.player.ui.AboutUsActivity;
import com.quavero.player.ui.BootActivity;
import com.quavero.player.ui.MainActivity;


import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class BackendRegistrationTest extends LaunchTestBase {
    /** Accepting the consent registers the device at the backend; About then shows the code it gave. */
    @Test
    public void registrationStoresTheDeviceCodeShownOnAbout() throws Exception {
        serve();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        BootActivity boot = Robolectric.buildActivity(BootActivity.class, launch).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.accept).performClick();
        await(boot::isFinishing);
        List<BackendServer.Device> devices = server.devices();
        assertEquals(1, devices.size());
        assertEquals("com.cherriesmediaplayer.adnroid", devices.get(0).info.getString("package_name"));
        assertEquals(MainActivity.class.getName(), shadowOf(boot).getNextStartedActivity().getComponent().getClassName());
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals(devices.get(0).code, ((TextView) about.findViewById(R.id.deviceCode)).getText().toString());
        // The token the backend issued in X-Api-Token is kept for the next requests.
        assertEquals(devices.get(0).token, prefs().getString("apiToken", ""));
    }
}
