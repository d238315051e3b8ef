/*
 * One Runnable that runs one of several unrelated jobs chosen by type, with arg0 and arg1 cast to
 * whatever that job expects. Type 0 uploads stat records, 1 checks that the activity was created,
 * and 2 runs a task and then signals a ConditionVariable. Type 3 finishes first-draw handling, 4
 * runs a Glide executor job, 5 runs JavaScript in a WebView, and 6 unregisters a network callback.
 * Any other value reports data through a report service. Passing the wrong argument types for a
 * type fails with ClassCastException when run is called.
 */
package app.stats;

import android.content.Context;
import android.os.ConditionVariable;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.alipay.tscenter.biz.rpc.report.general.DataReportService;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import app.network.AppStateHolder;

import app.payment.ErrorContext;

import app.support.PayContext;
import payment.ResultCallback;

import config.SdkConfig;

import result.ResultFactory;

import network.bridge.StringValueCallback;
import network.bridge.NetworkAvailableCallback;

import app.download.DownloadCallback;

import bitmap.FirstDrawListener;
import bitmap.HardwareState;

import executor.WorkerThreadFactory;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.LinkedHashMap;
import java.util.Map;

import com.bumptech.glide.util.Util;

public final class SwitchTask implements Runnable {
    public final Object arg0;
    public final Object arg1;
    /**
     * Picks the branch in run; the meaning of arg0 and arg1 depends on it.
     */
    public final int type;

    public SwitchTask(int type, Object arg0, Object arg1) {
        this.type = type;
        this.arg0 = arg0;
        this.arg1 = arg1;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                // Uploads arg0 first when it is not empty. A failed upload ends the run, so queued
                // records are not tried while uploads are failing.
                String str = (String) arg0;
                if (!TextUtils.isEmpty(str) && !AppUtils.uploadStatRecord((Context) arg1, str)) {
                    return;
                }
                // Drain up to four queued records, stopping at the first one that fails.
                for (int i = 0; i < 4; i++) {
                    Context context = (Context) arg1;
                    String queued = null;
                    // Peeks the oldest record under the store's own lock but uploads it outside
                    // that lock, so appends are not blocked during network calls. A successful
                    // upload removes the record, so the next pass peeks the following one. For
                    // example, with six queued records and every upload succeeding, four go out
                    // and two wait for the next run.
                    synchronized (StatRecordStore.class) {
                        Log.i("RecordPref", "stat peek");
                        if (context != null) {
                            AppStateHolder statRecords = StatRecordStore.getStatRecords(context);
                            if (!((LinkedHashMap) statRecords.value).isEmpty()) {
                                try {
                                    queued = (String) ((Map.Entry) ((LinkedHashMap) statRecords.value).entrySet().iterator().next()).getValue();
                                } catch (Throwable e) {
                                    Log.w("mspl", e);
                                }
                            }
                        }
                    }
                    // The loop ends on an empty queue, an empty record or a failed upload. A
                    // failed record stays first and is tried again on the next run.
                    if (TextUtils.isEmpty(queued) || !AppUtils.uploadStatRecord((Context) arg1, queued)) {
                        return;
                    }
                }
                return;
            case 1:
                // If the activity was not created, logs an error event. When abortOnError is also
                // set, it marks the context aborted and passes a result text from ResultFactory to
                // the callback in arg0. Otherwise nothing happens.
                ErrorContext errorContext = ((PayContext) arg1).errorContext;
                if (!errorContext.activityCreated) {
                    EventLogger.logEvent(errorContext, "biz", "ErrActNotCreated", "");
                    if (SdkConfig.getInstance().abortOnError) {
                        errorContext.aborted = true;
                        String resultText = ResultFactory.create();
                        ((ResultCallback) arg0).onResult(resultText);
                        return;
                    }
                    return;
                }
                return;
            case 2:
                // Opening the condition variable in finally wakes any thread blocked on it even if
                // the runnable throws; the exception still propagates.
                ConditionVariable conditionVariable = (ConditionVariable) arg1;
                try {
                    ((Runnable) arg0).run();
                    return;
                } finally {
                    conditionVariable.open();
                }
            case 3:
                // Must run on the main thread; otherwise assertMainThread throws before any state
                // changes. It sets the allowed flag, marks the first draw done, detaches the draw
                // listener in arg0 and clears the pending list.
                HardwareState hardwareState = HardwareState.getInstance();
                Util.assertMainThread();
                hardwareState.allowed.set(true);
                ((FirstDrawListener) arg1).state.drawn = true;
                ((FirstDrawListener) arg1).view.getViewTreeObserver().removeOnDrawListener((FirstDrawListener) arg0);
                ((FirstDrawListener) arg1).state.pending.clear();
                return;
            case 4:
                // When the factory asks for it, the thread policy makes any network access on this
                // thread kill the process. Throwables from the job are swallowed and are logged
                // only when the tag is loggable at ERROR level (6).
                WorkerThreadFactory factory = (WorkerThreadFactory) arg1;
                if (factory.preventNetworkOperations) {
                    StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectNetwork().penaltyDeath().build());
                }
                try {
                    ((Runnable) arg0).run();
                    return;
                } catch (Throwable e) {
                    if (!Log.isLoggable("GlideExecutor", 6)) {
                        return;
                    }
                    Log.e("GlideExecutor", "Request threw uncaught throwable", e);
                    return;
                }
            // Runs arg0 as JavaScript in the WebView in arg1, with a StringValueCallback receiving
            // the result.
            case 5:
                ((WebView) arg1).evaluateJavascript((String) arg0, new StringValueCallback());
                return;
            // Unregisters the callback in arg0 from the connectivity manager held by arg1.
            case 6:
                ((NetworkAvailableCallback) arg1).connectivityManager.unregisterNetworkCallback((NetworkAvailableCallback) arg0);
                return;
            // Every type not listed above lands here, and the report result goes to the static
            // DownloadCallback.reportResult. On failure, a result with success false and the stack
            // trace in resultCode is stored instead, so a result is present after either outcome.
            default:
                try {
                    DownloadCallback.reportResult = ((DataReportService) ((DownloadCallback) arg1).reportService).reportData((DataReportRequest) arg0);
                    Log.d("APSecuritySdk", "rpc success");
                    return;
                } catch (Throwable e) {
                    DataReportResult dataReportResult = new DataReportResult();
                    DownloadCallback.reportResult = dataReportResult;
                    dataReportResult.success = false;
                    StringWriter stringWriter = new StringWriter();
                    e.printStackTrace(new PrintWriter(stringWriter));
                    dataReportResult.resultCode = "static data rpc upload error, " + stringWriter.toString();
                    StringWriter logWriter = new StringWriter();
                    e.printStackTrace(new PrintWriter(logWriter));
                    Log.d("APSecuritySdk", "rpc failed:" + logWriter.toString());
                    return;
                }
        }
    }

    /**
     * Fills the same fields as the first constructor, with arg1 given before arg0; the boolean
     * does not change any field.
     */
    public SwitchTask(Object arg1, Object arg0, int type, boolean reversed) {
        this.type = type;
        this.arg1 = arg1;
        this.arg0 = arg0;
    }
}
