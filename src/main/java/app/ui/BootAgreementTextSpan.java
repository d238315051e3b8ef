/*
 * Clickable span that behaves like BootAgreementLinkSpan. Action 0 opens WebActivity with the
 * privacy-policy page in the "url" extra, and any other action opens the user-agreement page. Both
 * are started from the holder's context, and text is drawn in dark_devider for either action.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.quavero.player.R;
import com.quavero.player.ui.WebActivity;

public final class BootAgreementTextSpan extends ClickableSpan {
    public final BootAgreementDialog holder;
    public final int action;

    public BootAgreementTextSpan(BootAgreementDialog dialogHolder, int i) {
        this.action = i;
        this.holder = dialogHolder;
    }

    @Override
    public final void onClick(View view) {
        BootAgreementDialog dialogHolder = this.holder;
        switch (this.action) {
            case 0:
                // The holder's context must be non-null at click time, or the Intent constructor
                // and startActivity fail.
                Context context = dialogHolder.context;
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("url", "http://legal.example/app/privacy_policy.html");
                context.startActivity(intent);
                return;
            default:
                Context context2 = dialogHolder.context;
                Intent intent2 = new Intent(context2, WebActivity.class);
                intent2.putExtra("url", "http://legal.example/app/user_agreement.html");
                context2.startActivity(intent2);
                return;
        }
    }

    @Override
    public final void updateDrawState(TextPaint textPaint) {
        BootAgreementDialog dialogHolder = this.holder;
        switch (this.action) {
            case 0:
                textPaint.setColor(dialogHolder.context.getResources().getColor(R.color.dark_devider));
                return;
            default:
                textPaint.setColor(dialogHolder.context.getResources().getColor(R.color.dark_devider));
                return;
        }
    }
}
