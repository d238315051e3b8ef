// Stands in for a library internal: the Alipay SDK's string preferences.
package payment;

import android.content.Context;

import app.payment.ErrorContext;

public class PreferenceStore {
    public static final String NAME = "alipay_sdk_prefs";

    public static String get(ErrorContext session, Context context, String key, String defValue) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void put(ErrorContext session, Context context, String key, String value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
