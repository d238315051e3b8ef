// Stands in for a library internal: the logger that the merged library code calls.
package com.bumptech.glide;

import android.text.TextUtils;
import android.util.Log;

public final class c {

    public static void b(String tag, String message) {
        Log.i(tag, message);
    }

    public static void c(Throwable throwable) {
        Log.w("mspl", throwable);
    }

    public static boolean d(String value) {
        return !TextUtils.isEmpty(value);
    }
}
