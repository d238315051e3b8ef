/*
 * Timer callback with two jobs chosen by kind. Kind 0 counts polls on a BootActivity and, once
 * oaidReady is set or the count passes 30, cancels and clears the activity's poll task and timer
 * before sending message 1 to its pollHandler. Any other kind watches a PaymentPopup and sends
 * message 1 to its handler once more than 10 seconds have passed since startTime.
 */
package app.callbacks;

import app.ui.PaymentPopup;

import com.quavero.player.ui.BootActivity;

import java.util.Timer;
import java.util.TimerTask;

public final class BootTimerTask extends TimerTask {
    public final int kind;
    public final Object owner;

    public BootTimerTask(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    final  public void run() {
        switch(kind) {
            case 0:
               BootActivity activity=(BootActivity)owner;
                activity.pollCount++;
                // Polling stops as soon as either the ready flag is set or pollCount exceeds 30,
                // whichever comes first.
                if (activity.oaidReady || activity.pollCount > 30) {
                    TimerTask timerTask = activity.pollTask;
                    if (timerTask != null) {
                        timerTask.cancel();
                        activity.pollTask=null;
                    }
                    Timer timer=activity.pollTimer;
                    if (timer!=null){
                        timer.cancel();
                        activity.pollTimer=null;
                    }

                    // Sent after the task and timer are cancelled, so no later run of this task
                    // sends it again.
                    activity.pollHandler.sendEmptyMessage(1);
                }
                break;
            default:
                PaymentPopup paymentPop=(PaymentPopup)owner;
                long nowTs = System.currentTimeMillis();
                // Example: startTime 1000 and now 11001 give a gap of 10001, which exceeds 10000,
                // so the message is sent.
                if (nowTs - paymentPop.startTime > 10000L) {
                     (paymentPop.handler).sendEmptyMessage(1);
                }
                break;
        }
    }
}
