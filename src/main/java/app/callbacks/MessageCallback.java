/*
 * Handler callback that turns message 1 into an action on its owner. Kind 0 makes a BootActivity
 * call registerDevice; kind 1 shows a payment-timeout toast on the popup's PayActivity and
 * dismisses the PaymentPopup. Message 1 is the value BootTimerTask sends for these same two
 * owners.
 */
package app.callbacks;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import app.ui.PaymentPopup;

import com.quavero.player.ui.BootActivity;
import com.quavero.player.ui.PayActivity;

public final class MessageCallback implements Handler.Callback{
    public final int kind;
    public final Object owner;

    public MessageCallback(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public  final boolean handleMessage(Message msg) {
        // Returning false for any other what value lets the Handler fall through to its own
        // handleMessage.
        boolean handled=true;
        switch(kind) {
			case 0://bootActivity
                BootActivity activity = (BootActivity) owner;
				if (msg.what == 1) {
					activity.registerDevice();
				} else {
					handled = false;
				}
				break;
            case 1:
                PaymentPopup paymentPopup = (PaymentPopup) owner;
                if (msg.what == 1) {
                    PayActivity payActivity = paymentPopup.payActivity;
                    // The toast says the payment timed out and asks the user to try again later.
                    Toast.makeText(payActivity, "支付超时,请稍后重试!", Toast.LENGTH_SHORT).show();
                    paymentPopup.dismiss();
                } else {
                    handled = false;
                }
                break;
            // Any other kind returns false like other messages.
            default:
            return  false;
        }
		return handled;
    }
}
