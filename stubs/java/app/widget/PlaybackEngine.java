// Stands in for a library internal: the Alipay SDK's H5 pay engine behind a ControlPanel.
package app.widget;

import android.app.Activity;
import android.util.Log;

import app.stats.ErrorMetrics;

public class PlaybackEngine implements PlaybackState {
    public Activity activity;
    public ErrorMetrics errorContext;
    public ControlPanel titleBar;
    public boolean hasError;

    public void resetState() {
        hasError = false;
    }

    public void handleBridgeMessage(String message) {
        Log.i("mspl", "bridge message " + message);
    }

    public void quit(boolean notify) {
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public void handlePrimaryClick() {
        if (titleBar.webView.canGoBack()) {
            titleBar.webView.goBack();
        } else {
            quit(false);
        }
    }

    @Override
    public void handleSecondaryClick(ControlPanel panel) {
        panel.webView.reload();
    }
}
