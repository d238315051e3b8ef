// Stands in for a library internal: uploads stat records; there is no stat server here, so it
// logs the data and answers null (not uploaded).
package upload;

import android.content.Context;
import android.util.Log;

public final class StatUploader {
    public final int kind;

    public StatUploader(int kind) {
        this.kind = kind;
    }

    public Object upload(Object request, Context context, String data) {
        Log.i("StatUploader", "no stat server; kept: " + data);
        return null;
    }
}
