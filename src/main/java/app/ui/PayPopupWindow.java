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
        // The close and confirm buttons both close the popup and reload prices, and other views
        // are ignored. activity must be assigned before any click.
        if (v.getId() == R.id.btn_tip_close || v.getId() == R.id.btn_tip_confirm) {
            dismiss();
            this.activity.loadPrices();
        }
    }
}
