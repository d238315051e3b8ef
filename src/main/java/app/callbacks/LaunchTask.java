/*
 * Runs the launch-time gate of the main screen. Kind 0 only reposts itself as kind 1 onto the UI
 * thread. Kind 1 reads the stored pay mode and, only when it is 1, may open a trial player, the
 * pay screen or mobile login. Which one depends on whether the user counts as paid and on the
 * stored launch mode.
 */
package app.callbacks;

import android.content.Intent;
import android.content.SharedPreferences;

import app.network.AppStateHolder;
import app.network.DataHolder;
import app.model.NetworkMonitor;

import com.quavero.player.ui.MainActivity;
import com.quavero.player.ui.MobileLoginActivity;
import com.quavero.player.ui.PayActivity;
import com.quavero.player.ui.TrialPlayActivity;

public final class LaunchTask implements Runnable {

    public final MainActivity activity;
    public final int kind;

    public LaunchTask(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        int i = this.kind;
        MainActivity activity = this.activity;
        switch (i) {
            case 0:
                int i2 = MainActivity.defaultTab;
                // The remaining work runs as a new kind-1 task posted to the UI thread.
                activity.runOnUiThread(new LaunchTask(activity, 1));
                return;
            default:
                int i3 = MainActivity.defaultTab;
                AppStateHolder stateStore = AppStateHolder.getInstance(activity);
                int payMode = stateStore.getPayMode();
                SharedPreferences sharedPreferences = (SharedPreferences) stateStore.value;
                if (payMode == 1) {
                    boolean nonMemberPaid = sharedPreferences.getBoolean("isNonMemberPaid", false);
                    NetworkMonitor profile = DataHolder.getInstance(activity).getUserProfile();
                    // A user counts as paid with a connected profile or the isNonMemberPaid flag;
                    // a null profile leaves only the flag.
                    boolean paid = (profile != null && profile.connected) || nonMemberPaid;
                    Intent intent2;
                    // Launch mode 1 also needs a non-empty trialVideo, and mode 3 opens payment. A
                    // user with the flag set lands on mobile login, while one paid only through
                    // the profile gets no screen.
                    if (!paid && sharedPreferences.getInt("launchMode", 0) == 1 && !sharedPreferences.getString("trialVideo", "").isEmpty()) {
                        intent2 = new Intent(activity, TrialPlayActivity.class);
                        intent2.putExtra("isClosable", true);
                        activity.startActivity(intent2);
                    } else if (!paid && sharedPreferences.getInt("launchMode", 0) == 3) {
                        intent2 = new Intent(activity, PayActivity.class);
                        intent2.putExtra("isClosable", true);
                        activity.startActivity(intent2);
                    } else if (nonMemberPaid) {
                        activity.startActivity(new Intent(activity, MobileLoginActivity.class));
                    }
                }
        }
    }
}
