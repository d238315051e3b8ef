// Stands in for a library internal: the Alipay SDK's statistics of one pay session.
package app.stats;

import android.text.TextUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

public class MetricsReporter {
    public final List<String> events = new ArrayList<>();

    public synchronized void report(String category, String code, String detail) {
        events.add(category + "," + code + "," + detail);
    }

    public synchronized String buildRecord(String data) {
        return data + "|" + TextUtils.join(";", events);
    }

    public static String describe(Throwable throwable) {
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
