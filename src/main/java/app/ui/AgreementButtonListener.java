/*
 * Click handler for the agreement dialog's two buttons, chosen by action. Action 0 calls
 * markFirstLaunch on the boot activity, and any other value finishes that activity. In both cases
 * the holder's dialog is then dismissed if it is still showing.
 */
package app.ui;

import android.view.View;

public final class AgreementButtonListener implements View.OnClickListener {
    public final int action;
    public final BootAgreementDialog holder;

    /**
     * holder must have bootActivity and dialog set before the first click, because onClick reads
     * both with no null checks.
     */
    public AgreementButtonListener(BootAgreementDialog dialogHolder, int i) {
        this.action = i;
        this.holder = dialogHolder;
    }

    @Override
    public final void onClick(View view) {
        BootAgreementDialog dialogHolder = this.holder;
        switch (this.action) {
            case 0:
                dialogHolder.bootActivity.markFirstLaunch();
                if (dialogHolder.dialog.isShowing()) {
                    dialogHolder.dialog.dismiss();
                }
                return;
            default:
                dialogHolder.bootActivity.finish();
                if (dialogHolder.dialog.isShowing()) {
                    dialogHolder.dialog.dismiss();
                }
                return;
        }
    }
}
