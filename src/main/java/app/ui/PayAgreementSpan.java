/*
 * Clickable span for the payment screen's agreement text, which reads its PayActivity from the
 * worker's source slot. Action 0 opens WebActivity on the privacy-policy page and any other action
 * on the user-agreement page, passing the address in the "url" extra.
 */
package app.ui;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.quavero.player.R;
import com.quavero.player.ui.PayActivity;
import com.quavero.player.ui.WebActivity;

public final class PayAgreementSpan extends ClickableSpan {
    public final int action;
    public final ImageWorker worker;

    public PayAgreementSpan(ImageWorker worker, int action) {
        this.action = action;
        this.worker = worker;
    }

    @Override
    public final void onClick(View widget) {
        ImageWorker imageWorker = this.worker;
        switch (action) {
            case 0:
                // worker.source must hold a PayActivity. Otherwise the cast throws before any
                // intent is started.
                Intent intent = new Intent((PayActivity) imageWorker.source, WebActivity.class);
                intent.putExtra("url", "http://legal.example/app/privacy_policy.html");
                ((PayActivity) imageWorker.source).startActivity(intent);
                return;
            default:
                Intent intent2 = new Intent((PayActivity) imageWorker.source, WebActivity.class);
                intent2.putExtra("url", "http://legal.example/app/user_agreement.html");
                ((PayActivity) imageWorker.source).startActivity(intent2);
                return;
        }
    }

    @Override
    public final void updateDrawState(TextPaint ds) {
        ImageWorker imageWorker = this.worker;
        switch (action) {
            case 0:
                ds.setColor(((PayActivity) imageWorker.source).getResources().getColor(R.color.dark_devider));
                return;
            default:
                ds.setColor(((PayActivity) imageWorker.source).getResources().getColor(R.color.dark_devider));
                return;
        }
    }
}
