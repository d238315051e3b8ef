/*
 * Sends button clicks by mode to one of two targets: modes 0 and 1 act on a RenameDialog, and
 * every other mode forwards to a ControlPanel's PlaybackEngine. The target is typed only as
 * KeyEvent.Callback, so the mode has to match the object passed in, or the cast fails at click
 * time.
 */
package app.ui;

import android.view.KeyEvent;
import android.view.View;

import app.ui.anim.ActionRunnable;

import app.widget.ControlPanel;
import app.widget.PlaybackEngine;
import app.widget.PlaybackState;

public final class ActionClickListener implements View.OnClickListener {
    public final int mode;
    public final KeyEvent.Callback target;

    public ActionClickListener(KeyEvent.Callback target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                RenameDialog dialog = (RenameDialog) this.target;
                String input = dialog.input.getText().toString();
                // Empty text skips the callback but still closes the dialog; the field is cleared
                // before the callback runs, so the next time the dialog opens it is blank.
                if (!input.isEmpty()) {
                    dialog.input.setText("");
                    dialog.callback.onInputConfirmed(dialog.requestCode, input);
                }
                dialog.dismiss();
                break;
            case 1:
                RenameDialog dialog2 = (RenameDialog) this.target;
                dialog2.callback.getClass();
                dialog2.dismiss();
                break;
            default:
                ControlPanel panel = (ControlPanel) this.target;
                PlaybackState state = panel.playbackState;
                // With no playback state the click is ignored and the button stays enabled.
                if (state != null) {
                    // Block repeated clicks until the delayed task runs
                    view.setEnabled(false);
                    ControlPanel.handler.postDelayed(new ActionRunnable(7, view), 256L);
                    ControlPanel panel2 = (ControlPanel) this.target;
                    if (view == panel2.primaryButton) {
                        PlaybackEngine engine = (PlaybackEngine) state;
                        // The primary action runs while holding the engine's monitor; the
                        // secondary action runs without it and receives the panel.
                        synchronized (engine) {
                            engine.handlePrimaryClick();
                        }
                    } else if (view == panel2.secondaryButton) {
                        ((PlaybackEngine) state).handleSecondaryClick(panel2);
                    }
                }
                break;
        }
    }
}
