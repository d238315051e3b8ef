package app.ui;

import android.widget.PopupWindow;

/**
 * action and target are stored but onDismiss ignores both, so any values may be passed.
 */
public final class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final int action;
    public final Object target;

    public PopupDismissListener(int i, Object obj) {
        this.action = i;
        this.target = obj;
    }

    @Override // android.widget.PopupWindow.OnDismissListener
    public final void onDismiss() {
        // Nothing to do when the popup is dismissed.
    }
}
