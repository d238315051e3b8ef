/*
 * When run, shows the pay activity's channel popup over its anchor view with no gravity at offset
 * 0,0, which places it at the top-left of the anchor's window.
 */
package app.callbacks;

import android.view.Gravity;

import com.quavero.player.ui.PayActivity;

public final class DelayedPopupShower implements Runnable {

    public final int kind;
    public final PayActivity activity;

    public DelayedPopupShower(PayActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void run() {
        // Both branches make the same showAtLocation call, so every kind value gives the same
        // result.
        switch(kind){
            case 0:
                activity.channelPopup.showAtLocation(activity.anchorView, Gravity.NO_GRAVITY, 0, 0);
                break;
            default:
                activity.channelPopup.showAtLocation(activity.anchorView, Gravity.NO_GRAVITY, 0, 0);
                break;
        }
    }
}
