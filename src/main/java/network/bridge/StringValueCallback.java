/*
 * A WebView value callback that casts the received value to String and then discards it.
 */
package network.bridge;

import android.webkit.ValueCallback;

public final class StringValueCallback implements ValueCallback {
    @Override
    public final void onReceiveValue(Object obj) {
        String str = (String) obj;
    }
}
