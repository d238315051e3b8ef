/*
 * Runs an SDK payment off the UI thread. It first posts a DelayedPopupShower with kind 0 to the
 * activity's UI thread, then blocks in payV2. orderInfo, activity and payTask must be set before
 * execute.
 */
package app.pay;

import app.callbacks.DelayedPopupShower;

import android.os.AsyncTask;

import com.alipay.sdk.app.PayTask;
import com.quavero.player.ui.PayActivity;

public final class PayAsyncTask extends AsyncTask<Void, Object, Void> {
        public String orderInfo;
        public PayActivity activity;
        public PayTask payTask;

@Override
public final Void doInBackground(Void[] params) {

        activity.runOnUiThread(new DelayedPopupShower(activity, 0));

        payTask.payV2(orderInfo, true);
        return null;
        }

        }
