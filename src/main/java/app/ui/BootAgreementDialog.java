/*
 * Shared holder of the boot activity and its agreement dialog.
 */
package app.ui;

import android.app.AlertDialog;

import com.quavero.player.ui.BootActivity;

public final class BootAgreementDialog {
    public BootActivity context;
    public BootActivity bootActivity;
    public AlertDialog dialog;
}
