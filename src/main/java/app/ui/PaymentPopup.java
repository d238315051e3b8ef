package app.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import app.callbacks.BootTimerTask;
import app.callbacks.DelayedPopupShower;

import com.quavero.player.ui.PayActivity;

import java.util.Timer;

public final class PaymentPopup extends PopupWindow {
    public TextView statusText;
    public PayActivity payActivity;
    public PayActivity hostActivity;
    public View anchorView;
    public WebView webView;
    public Handler handler;
    /**
     * This class sets it only on the WebView path; scheme URLs handed to external apps are not
     * stored.
     */
    public String payUrl;
    public Timer pollTimer;
    public BootTimerTask pollTask;
    /**
     * Wall-clock millis taken when polling starts, and null again after dismiss.
     */
    public Long startTime;

    public PaymentPopup(Context context) {
        super(context);
    }

    public final void showPayUrl(String payUrl) {
        if (!payUrl.startsWith("alipays://")) {
            if (payUrl.startsWith("weixin://")) {
                openWechat(payUrl);
                return;
            }
            this.payUrl = payUrl;
            // The popup is shown at the bottom of anchorView's window before the timer starts and
            // the page loads.
            showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
            startTime = System.currentTimeMillis();
            pollTimer = new Timer();
            BootTimerTask timerTask = this.pollTask = new BootTimerTask(1, this);
            // The first tick comes 1000 ms after scheduling and then every 1000 ms, on the Timer's
            // own background thread.
            pollTimer.schedule(timerTask, 1000L, 1000L);
            webView.loadUrl(this.payUrl);
            return;
        }
        openAlipay(payUrl);
    }

    /**
     * Opens the URL in whichever app handles it, starting from hostActivity. The follow-up
     * DelayedPopupShower is posted to payActivity's UI thread only if startActivity does not
     * throw.
     */
    public final void openAlipay(String url) {
        PayActivity payActivity = this.payActivity;
        Context activity = this.hostActivity;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK plus SINGLE_TOP launch the handler in its own task and reuse a top instance
        // instead of stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        try {
            activity.startActivity(intent);
            payActivity.runOnUiThread(new DelayedPopupShower(payActivity, 1));
        } catch (Exception e) {
            if (e.getMessage() != null) {
                // The lowercased check matches messages such as "No Activity found…", which mean
                // no installed app handles the scheme. Those get the install prompt, and any other
                // message gets the generic error toast.
                if (e.getMessage().toLowerCase().contains("no activity")) {
                    Toast.makeText(activity, "未安装支付宝，请前往应用商店下载安装后重试！", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(activity, "未知错误，请稍后重试！", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(activity, "未知错误，请稍后重试！", Toast.LENGTH_LONG).show();
            }
        }
    }

    public final void openWechat(String url) {
        PayActivity payActivity = this.payActivity;
        Context activity = this.hostActivity;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        try {
            activity.startActivity(intent);
            payActivity.runOnUiThread(new DelayedPopupShower(payActivity, 1));
        } catch (Exception e) {
            if (e.getMessage() != null) {
                if (e.getMessage().toLowerCase().contains("no activity")) {
                    Toast.makeText(activity, "未安装微信，请前往应用商店下载安装后重试！", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(activity, "未知错误，请稍后重试！", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(activity, "未知错误，请稍后重试！", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public final void dismiss() {
        // The task and timer are cancelled and nulled, so a second dismiss skips both. Loading a
        // blank page stops the payment page before super.dismiss hides the popup.
        BootTimerTask timerTask = this.pollTask;
        if (timerTask != null) {
            timerTask.cancel();
            this.pollTask = null;
        }
        Timer timer = pollTimer;
        if (timer != null) {
            timer.cancel();
            pollTimer = null;
        }
        this.startTime = null;
        this.webView.loadData("<html><body></body></html>", "text/html", "UTF-8");
        super.dismiss();
    }
}
