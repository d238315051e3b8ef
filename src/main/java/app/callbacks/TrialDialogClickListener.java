/*
 * Click listener for the trial dialog's buttons. The which field set at construction decides the
 * action, not the index of the clicked button. With 0 it opens PayActivity, passes the trial
 * activity's isLaunch and closable flags as the "isLaunch" and "isClosable" extras, and then
 * finishes the trial screen. Any other value only finishes it.
 */
package app.callbacks;

import android.content.DialogInterface;
import android.content.Intent;

import com.quavero.player.ui.PayActivity;
import com.quavero.player.ui.TrialPlayActivity;

public final class TrialDialogClickListener implements DialogInterface.OnClickListener {

    public final int which;
    public final TrialPlayActivity activity;

    public TrialDialogClickListener(TrialPlayActivity activity, int which) {
        this.which = which;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // this.which is the field; the parameter with the same name holds the button the dialog
        // reports and is ignored.
        switch(this.which){
            case 0:
                int regionFlag = TrialPlayActivity.initialValue;
                Intent intent = new Intent(activity, PayActivity.class);
                intent.putExtra("isLaunch", activity.isLaunch);
                intent.putExtra("isClosable", activity.closable);
                activity.startActivity(intent);
                // Finishing after startActivity takes the trial screen off the back stack, so Back
                // from the pay screen does not return to it.
                activity.finish();
                break;
            default:
                int regionFlag0 = TrialPlayActivity.initialValue;
                activity.finish();
                break;
        }
    }
}
