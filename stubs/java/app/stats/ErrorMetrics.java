// Stands in for a library internal: a pay session's context as the H5 engine and stats keep it.
package app.stats;

import app.payment.ErrorContext;

public class ErrorMetrics extends ErrorContext {
    public String buildRecord(String data) {
        return metrics.buildRecord(data);
    }
}
