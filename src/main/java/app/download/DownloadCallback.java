package app.download;

import android.widget.PopupWindow;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import app.pay2.LocalPageCache;

/**
 * Holds a popup menu and the screen that owns it (VideosActivity, PlaylistActivity). In the
 * library glue it is also the download callback of a LocalPageCache (the owner) and the holder of
 * the report service and its last result.
 */
public final class DownloadCallback {
    public static DataReportResult reportResult;

    public final int kind;
    public final boolean flag;
    public Object owner;
    public PopupWindow popup;
    public Object reportService;

    public DownloadCallback(int kind, boolean flag) {
        this.kind = kind;
        this.flag = flag;
    }

    // Closes the popup when it is showing.
    public final void dismiss() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }

    // The download into the owner's directory has finished.
    public final void onDownloaded() {
        ((LocalPageCache) owner).downloading = false;
    }

    public static void deliver(DownloadCallback callback) {
        callback.onDownloaded();
    }
}
