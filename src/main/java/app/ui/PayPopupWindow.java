package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import com.quavero.player.R;
import com.quavero.player.ui.PayActivity;

public final class PayPopupWindow extends PopupWindow implements View.OnClickListener {
    public PayActivity activity;

    public PayPopupWindow(Context context) {
        super(context);
    }

    @Override
    public final void onClick(View v) {
        // The hide button and the QR view both close the popup and reload prices, and other views
        // are ignored. activity must be assigned before any click.
        if (v.getId() == R.id.btnHide || v.getId() == R.id.payQr) {
            dismiss();
            this.activity.loadPrices();
        }
    }
}
