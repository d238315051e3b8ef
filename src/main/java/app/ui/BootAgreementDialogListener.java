/*
 * Click handler for the first agreement dialog's buttons. Action 0 records the first launch and
 * closes that dialog. Any other action builds a second dialog that cannot be cancelled. Its prompt
 * links both documents through BootAgreementLinkSpan, and its agree and exit buttons are handled
 * by AgreementButtonListener. The second dialog gets its own holder, which its spans and buttons
 * read, and the first dialog is dismissed only after the new one is shown.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quavero.player.R;
import com.quavero.player.ui.BootActivity;

public final class BootAgreementDialogListener implements View.OnClickListener {
    public final int action;
    public final BootAgreementDialog holder;

    public BootAgreementDialogListener(BootAgreementDialog dialogHolder, int i) {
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
                BootActivity activity = dialogHolder.bootActivity;
                // A fresh holder is needed so the second dialog's listeners dismiss the second
                // dialog and not the one being closed here.
                BootAgreementDialog dialog = new BootAgreementDialog();
                dialog.context = activity;
                dialog.bootActivity = activity;
                View inflate = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_boot_agreement, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setView(inflate);
                // With cancellation off, back presses and outside taps cannot close the dialog, so
                // the agree and exit buttons are the way out.
                builder.setCancelable(false);
                TextView tvAgreementText = (TextView) inflate.findViewById(R.id.tvAgreementText);
                String end = "进入应用前，你需先同意《隐私政策》和《用户协议》，否则将退出应用。";
                SpannableString spannableString = new SpannableString(end);
                // Link spans cover the two bracketed document titles
                spannableString.setSpan(new BootAgreementLinkSpan(dialog, 0), 11, 17, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                // Offsets count UTF-16 chars of the prompt. The first bracketed title covers
                // indices 11 to 16, so end 17 is exclusive, and the second covers 18 to 23 with
                // end 24. Any edit to the prompt text means recounting both pairs.
                spannableString.setSpan(new BootAgreementLinkSpan(dialog, 1), 18, 24, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tvAgreementText.setText(spannableString);
                // Without LinkMovementMethod the TextView does not pass taps on to the
                // ClickableSpans, so the titles would not open anything.
                tvAgreementText.setMovementMethod(LinkMovementMethod.getInstance());
                TextView btnAgree = (TextView) inflate.findViewById(R.id.btnAgree);
                btnAgree.setOnClickListener(new AgreementButtonListener(dialog, 0));
                TextView btnExit = (TextView) inflate.findViewById(R.id.btnExit);
                btnExit.setOnClickListener(new AgreementButtonListener(dialog, 1));
                // dialog.dialog is assigned before show(), so by the time a button can be tapped
                // the AgreementButtonListeners find it set.
                dialog.dialog = builder.create();
                // getWindow() is non-null once create() has run. The transparent resource replaces
                // the default window background behind the inflated layout.
                dialog.dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialog.dialog.show();
                // The first dialog is closed only after its replacement is shown, so a dialog
                // stays on screen throughout the swap.
                if (dialogHolder.dialog.isShowing()) {
                    dialogHolder.dialog.dismiss();
                    return;
                }
                return;
        }
    }
}
