/*
 * A Runnable that turns sourceData into a stat record using host's metrics and stores it under
 * recordKey, without starting any upload. Errors from building or storing are logged and dropped,
 * so run never throws.
 */
package app.stats;

import android.util.Log;
import android.content.Context;

import app.payment.ErrorContext;

public final class StatAppendTask implements Runnable {
    public final Context context;
    public final ErrorContext host;
    public final String recordKey;
    public final String sourceData;

    public StatAppendTask(ErrorContext host, Context context, String sourceData, String recordKey) {
        this.context = context;
        this.host = host;
        this.sourceData = sourceData;
        this.recordKey = recordKey;
    }

    @Override
    public final void run() {
        try {
            String record = host.metrics.buildRecord(sourceData);
            StatRecordStore.appendStatRecord(context, record, recordKey);
        } catch (Throwable e) {
            Log.w("mspl", e);
        }
    }
}
