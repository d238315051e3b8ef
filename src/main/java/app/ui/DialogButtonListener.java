/*
 * Button handler for a PromptDialog. Action 0 only dismisses it. Any other value dismisses it and
 * then sends an empty JSON object to the "members/logout" endpoint through ApiTask.
 */
package app.ui;

import android.view.View;

import com.quavero.player.ui.MemberActivity;

import app.network.ApiTask;

import org.json.JSONObject;

public final class DialogButtonListener implements View.OnClickListener {
    public final int action;
    public final PromptDialog dialog;

    public DialogButtonListener(PromptDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                dialog.dismiss();
                return;
            default:
                dialog.dismiss();
                // dialog.activity must be a MemberActivity or the cast throws ClassCastException.
                // That activity is passed to ApiTask as both first and third argument.
                MemberActivity memberActivity = (MemberActivity) dialog.activity;
                new ApiTask(memberActivity, "members/logout", memberActivity).execute(new JSONObject[]{new JSONObject()});
                return;
        }
    }
}
