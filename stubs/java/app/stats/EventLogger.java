// Stands in for a library internal: logs pay events and errors and adds them to the session's stats.
package app.stats;

import android.util.Log;

import app.payment.ErrorContext;

public class EventLogger {
    public static void logEvent(ErrorContext context, String category, String code, String detail) {
        Log.i("mspl", category + "," + code + "," + detail);
        if (context != null) {
            context.metrics.report(category, code, detail);
        }
    }

    public static void logError(ErrorContext context, String category, String code, String detail) {
        Log.e("mspl", category + "," + code + "," + detail);
        if (context != null) {
            context.metrics.report(category, code, detail);
        }
    }

    public static void logError(ErrorContext context, String category, String code, Throwable error) {
        logError(context, category, code, MetricsReporter.describe(error));
    }
}
