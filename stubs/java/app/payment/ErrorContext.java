// Stands in for a library internal: the Alipay SDK's context of one pay session.
package app.payment;

import android.content.Context;

import app.stats.MetricsReporter;

public class ErrorContext {
    public Context context;
    public final MetricsReporter metrics = new MetricsReporter();
    public boolean activityCreated;
    public boolean aborted;
}
