/*
 * Clickable span for the agreement prompt's document titles. On click, action 0 opens WebActivity
 * on the privacy-policy page and any other action opens it on the user-agreement page. The address
 * goes in the "url" extra, and the activity is started from the holder's context. Both actions
 * paint the link in the dark_devider color.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.quavero.player.R;
import com.quavero.player.ui.WebActivity;

public final class BootAgreementLinkSpan extends ClickableSpan {
    public final BootAgreementDialog holder;
    public final int action;

    public BootAgreementLinkSpan(BootAgreementDialog dialogHolder, int i) {
        this.action = i;
        this.holder = dialogHolder;
    }

    @Override
    public final void onClick(View view) {
        BootAgreementDialog dialogHolder = this.holder;
        switch (this.action) {
            case 0:
                // holder.context must be set before any click. Because it is an Activity,
                // startActivity needs no NEW_TASK flag here.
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
    public final void updateDrawState(TextPaint ds) {
        BootAgreementDialog dialogHolder = this.holder;
        switch (this.action) {
            case 0:
                ds.setColor(dialogHolder.context.getResources().getColor(R.color.dark_devider));
                return;
            default:
                ds.setColor(dialogHolder.context.getResources().getColor(R.color.dark_devider));
                return;
        }
    }
}
