/*
 * Three-minute countdown, ticking each second, that governs the verification-code send button on
 * the mobile login screen.
 */
package app.callbacks;

import android.os.CountDownTimer;
import android.view.View;

import com.quavero.player.ui.MobileLoginActivity;

public final class VerifyCodeTimer extends CountDownTimer {

    public final MobileLoginActivity activity;

    public VerifyCodeTimer(MobileLoginActivity activity) {
        super(180000, 1000);
        this.activity = activity;
    }

    @Override
    public final void onFinish() {
        this.activity.countdownText.setVisibility(View.GONE);
        this.activity.sendCodeButton.setVisibility(View.VISIBLE);
        // At the end the countdown hides and the send button returns with a resend label.
        this.activity.sendCodeButton.setText("重新发送验证码");
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // Integer division floors the seconds: 125400 ms left shows 125.
        this.activity.countdownText.setText("重新发送 (" + (millisUntilFinished / 1000) + "s)");
    }
}
