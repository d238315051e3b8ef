package app.util;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import app.model.NetworkMonitor;
import app.network.AppStateHolder;
import app.network.DataHolder;

import com.quavero.player.ui.PayActivity;

public final class ActivityHelper {
    public static final String TAG = "ActivityHelper";

    /**
     * The in-app pay check of pay mode 1: an unpaid user (no paid profile and no non-member
     * payment) gets the closable pay screen instead, and true is returned. Otherwise false.
     */
    public static boolean interceptNavigation(Activity activity, boolean isLaunch) {
        AppStateHolder stateStore = AppStateHolder.getInstance(activity);
        if (stateStore.getPayMode() != 1) {
            return false;
        }
        boolean nonMemberPaid = ((SharedPreferences) stateStore.value).getBoolean("isNonMemberPaid", false);
        NetworkMonitor profile = DataHolder.getInstance(activity).getUserProfile();
        if ((profile != null && profile.connected) || nonMemberPaid) {
            return false;
        }
        Intent intent = new Intent(activity, PayActivity.class);
        intent.putExtra("isLaunch", isLaunch);
        intent.putExtra("isClosable", true);
        activity.startActivity(intent);
        return true;
    }

    public static void printError(Throwable error) {
        Log.e(TAG, "error", error);
    }

    /** The URL without its query and fragment, for logging. */
    public static String sanitizeUrl(String url) {
        return url == null ? "" : url.split("[?#]", 2)[0];
    }

    /** Opens an intent:// link in the app it names; true when the URL was such a link. */
    public static boolean handleUrl(Activity activity, String url, Object errorContext) {
        if (!url.startsWith("intent://")) {
            return false;
        }
        try {
            activity.startActivity(Intent.parseUri(url, Intent.URI_INTENT_SCHEME));
        } catch (Throwable error) {
            reportError(errorContext, activity, error.toString());
        }
        return true;
    }

    public static void reportError(Object errorContext, Activity activity, String reason) {
        Log.w(TAG, reason + " (" + activity + ", " + errorContext + ")");
    }
}
