/*
 * Clickable span for agreement text on the mobile login screen. A click opens WebActivity with a
 * url extra: the privacy policy page for kind 0, and the user agreement page for any other kind.
 * Drawing colors the link text with agreementLinkColor.
 */
package app.callbacks;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.quavero.player.R;
import com.quavero.player.ui.MobileLoginActivity;
import com.quavero.player.ui.WebActivity;

public final class AgreementLinkSpan extends ClickableSpan {

    public final MobileLoginActivity activity;
    public final int kind;

    public AgreementLinkSpan(MobileLoginActivity activity, int kind) {
        super();
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Any kind other than 0, not only 1, opens the user agreement page.
        switch (this.kind) {
            case 0:
                Intent intent = new Intent(this.activity, WebActivity.class);
                intent.putExtra("url", "http://legal.example/app/privacy_policy.html");
                this.activity.startActivity(intent);
                return;
            default:
                intent = new Intent(this.activity, WebActivity.class);
                intent.putExtra("url", "http://legal.example/app/user_agreement.html");
                this.activity.startActivity(intent);
        }
    }

    @Override
    public final void updateDrawState(TextPaint textPaint) {
        // Both branches set the same color. Because super is not called, the span does not add the
        // default underline.
        switch (this.kind) {
            default:
                textPaint.setColor(this.activity.getResources().getColor(R.color.agreementLinkColor));
                return;
            case 0:
                textPaint.setColor(this.activity.getResources().getColor(R.color.agreementLinkColor));
        }
    }
}
