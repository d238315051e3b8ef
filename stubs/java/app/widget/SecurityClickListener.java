// Stands in for a library internal: the button of the SSL warning dialog, which cancels the load.
package app.widget;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

import app.pay2.BackgroundTask;

public class SecurityClickListener implements DialogInterface.OnClickListener {
    public final BackgroundTask task;

    public SecurityClickListener(BackgroundTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ((SslErrorHandler) task.thirdArg).cancel();
    }
}
