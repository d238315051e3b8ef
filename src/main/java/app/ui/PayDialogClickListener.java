/*
 * Handles the buttons of a payment dialog. The worker's decoders slot holds the PayActivity and
 * its transcoder slot holds the AlertDialog. Action 0 ticks the agreement box, starts payment and
 * closes the dialog. Any other value only closes the dialog.
 */
package app.ui;

import android.app.AlertDialog;
import android.view.View;

import com.quavero.player.ui.PayActivity;

public final class PayDialogClickListener implements View.OnClickListener {
    public final int action;
    public final ImageWorker worker;

    public PayDialogClickListener(ImageWorker worker, int action) {
        this.action = action;
        this.worker = worker;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                ImageWorker imageWorker = this.worker;
                PayActivity payActivity = (PayActivity) imageWorker.decoders;
                // The agreement box is set checked before startPayment is called, and the dialog
                // is dismissed only afterwards.
                payActivity.agreeBox.setChecked(true);
                payActivity.startPayment();
                if (((AlertDialog) imageWorker.transcoder).isShowing()) {
                    ((AlertDialog) imageWorker.transcoder).dismiss();
                    return;
                }
                return;
            default:
                ImageWorker imageWorker2 = this.worker;
                // Dismissal is guarded by isShowing in both branches. The dialog in transcoder
                // must still be non-null when clicked.
                if (((AlertDialog) imageWorker2.transcoder).isShowing()) {
                    ((AlertDialog) imageWorker2.transcoder).dismiss();
                    return;
                }
                return;
        }
    }
}
