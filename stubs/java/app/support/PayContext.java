// Stands in for a library internal: the Alipay SDK's state of one pay call.
package app.support;

import android.app.Activity;

import app.payment.ErrorContext;

public class PayContext {
    public Activity activity;
    public ErrorContext session;
    public ErrorContext errorContext;
    public String result;
}
