/*
 * Clickable span for legal links on the pay screen. It colors its text with the accentAlt color
 * and, when tapped, opens WebActivity with a fixed page address in the "url" extra. The which
 * field picks the page: 0 opens the privacy policy page, and any other value opens the user
 * agreement page.
 */
package app.callbacks;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.quavero.player.R;
import com.quavero.player.ui.PayActivity;
import com.quavero.player.ui.WebActivity;

public final class LegalLinkSpan extends ClickableSpan {

    public final int which;
    public final PayActivity activity;

    public LegalLinkSpan(PayActivity activity, int which) {
        this.which = which;
        this.activity = activity;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Every value of which gets the same accent color, so both links look alike.
        switch(which){
            case 0:
                ds.setColor(activity.getResources().getColor(R.color.accentAlt));
                break;
            default:
                ds.setColor(activity.getResources().getColor(R.color.accentAlt));
                break;
        }
    }

    @Override
    public void onClick(View textView) {
        // A new WebActivity intent is built on each click and started from the stored activity,
        // not from the clicked view's context.
        switch(which){
            case 0:
                Intent intentPrivacy = new Intent(activity, WebActivity.class);
                intentPrivacy.putExtra("url", "http://legal.example/app/privacy_policy.html");
                activity.startActivity(intentPrivacy);
                break;
            default:
                Intent intentVip = new Intent(activity, WebActivity.class);
                intentVip.putExtra("url", "http://legal.example/app/user_agreement.html");
                activity.startActivity(intentVip);
                break;
        }
    }
}
