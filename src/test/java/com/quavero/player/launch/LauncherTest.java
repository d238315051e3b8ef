package com.quavero.player.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.TextView;

import com.quavero.player.R;
import com.quavero.player.ui.BootActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest extends LaunchTestBase {

    @Test
    public void launcherIntentShowsConsentDialog() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
        assertEquals(BootActivity.class.getName(), info.activityInfo.name);

        Robolectric.buildActivity(BootActivity.class, launcher).setup();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertNotNull(consent);
        assertTrue(consent.isShowing());
        assertNotNull(consent.findViewById(R.id.accept));
        assertNotNull(consent.findViewById(R.id.reject));
        assertTrue(((TextView) consent.findViewById(R.id.agreementContent)).getText().toString().contains("《隐私政策》"));
    }
}
