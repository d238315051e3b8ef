package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;

import app.callbacks.ClickListener;

import com.bumptech.glide.Glide;
import com.quavero.player.R;

/**
 * Small dialog of the account and video screens: kind 0 shows the contact QR image from qrCode,
 * kind 1 asks to confirm the logout, kind 2 explains the storage permission before requesting it.
 */
public final class PromptDialog extends Dialog {
    public Activity activity;
    public final int kind;
    public String qrCode;

    public PromptDialog(Activity activity, int kind) {
        super(activity);
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        switch (kind) {
            case 0:
                setContentView(R.layout.dialog_contact);
                Glide.with(getContext()).load(qrCode).into((ImageView) findViewById(R.id.qr_code));
                findViewById(R.id.btn_close).setOnClickListener(new DialogButtonListener(this, 0));
                break;
            case 1:
                setContentView(R.layout.dialog_logout);
                findViewById(R.id.btn_close).setOnClickListener(new DialogButtonListener(this, 0));
                findViewById(R.id.btn_confirm).setOnClickListener(new DialogButtonListener(this, 1));
                break;
            default:
                setContentView(R.layout.dialog_storage_permissions);
                findViewById(R.id.btn_close).setOnClickListener(new DialogButtonListener(this, 0));
                // Any ClickListener tag outside 0-3 requests the permission for this dialog's screen.
                findViewById(R.id.btn_confirm).setOnClickListener(new ClickListener(4, this));
                break;
        }
    }
}
