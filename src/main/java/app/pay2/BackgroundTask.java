/*
 * Runs one job picked by an integer mode, with three untyped arguments whose real types depend on
 * that mode. Mode 0 streams an HTTP download into a cache directory and reports success through a
 * DownloadCallback; on any failure it clears the downloading flag of the callback's owner. Mode 1
 * launches an Intent, and if launching throws it stores a failure result on the PayContext and
 * wakes one thread waiting on the third argument. The default mode builds a modal dialog, gives
 * this task to the dialog button's listener and shows it.
 */
package app.pay2;

import android.util.Log;
import app.data.DownloadInfo;

import app.model.CodeConverter;

import app.support.FileUtils;
import app.support.PayContext;

import app.stats.EventLogger;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import app.widget.KeyIgnoreListener;
import app.widget.SecurityClickListener;

import app.util.ActivityHelper;

import app.download.DownloadCallback;

/**
 * Mode selects the job and how the three arguments are cast. 0 downloads a zip into a
 * LocalPageCache directory. 1 starts an Intent for a PayContext. Any other value except 2 shows a
 * warning dialog on the Activity passed second.
 */
public final class BackgroundTask implements Runnable {
    public final int mode;
    /**
     * Mode 0 casts this to a LocalPageCache and mode 1 to a PayContext.
     */
    public final Object firstArg;
    /**
     * Mode 0 reads it as the DownloadInfo to fetch, mode 1 as the Intent to start, and the default
     * mode as the host Activity.
     */
    public final Object secondArg;
    /**
     * Mode 0 reads it as the DownloadCallback, and mode 1 as the monitor that a failed launch
     * notifies.
     */
    public final Object thirdArg;

    public BackgroundTask(Object obj, Object obj2, Object obj3, int mode) {
        this.mode = mode;
        this.firstArg = obj;
        this.secondArg = obj2;
        this.thirdArg = obj3;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                // The directory is deleted and recreated so the zip lands in an empty folder;
                // mkdir's result is ignored, so if the directory can't be made, opening the file
                // fails into the outer catch.
                String dirPath = ((LocalPageCache) this.firstArg).directory;
                File downloadDir = new File(dirPath);
                if (downloadDir.exists()) {
                    FileUtils.deleteDirectory(dirPath);
                }
                downloadDir.mkdir();
                String downloadUrl = ((DownloadInfo) this.secondArg).url;
                String targetFile = CodeConverter.appendTwo(new StringBuilder(), ((LocalPageCache) this.firstArg).directory, "/downloading.zip");
                DownloadCallback downloadCallback = (DownloadCallback) this.thirdArg;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
                    conn.connect();
                    // Any status other than 200, for example 404 or 206, becomes an IOException
                    // and is handled like a network failure.
                    if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new IOException("Server returned HTTP " + conn.getResponseCode());
                    }
                    conn.getContentLength();
                    File zipFile = new File(targetFile);
                    if (zipFile.exists()) {
                        zipFile.delete();
                    }
                    InputStream in = conn.getInputStream();
                    try {
                        FileOutputStream out = new FileOutputStream(zipFile);
                        try {
                            // Copies 4096-byte chunks until read returns -1; only bytesRead bytes
                            // of each chunk are written because the last read is usually short.
                            byte[] buffer = new byte[4096];
                            while (true) {
                                int bytesRead = in.read(buffer);
                                if (bytesRead == -1) {
                                    break;
                                }
                                out.write(buffer, 0, bytesRead);
                            }
                            // Success is reported after every byte is written but before the
                            // streams close; if the callback throws, both streams are still closed
                            // and the error reaches the outer catch.
                            downloadCallback.onDownloaded();
                        } catch (Throwable writeErr) {
                            try {
                                out.close();
                            } catch (Throwable closeOut) {
                                writeErr.addSuppressed(closeOut);
                            }
                            throw writeErr;
                        }
                        out.close();
                    } catch (Throwable allErrors) {
                        if (in != null) {
                            try {
                                in.close();
                            } catch (Throwable closeIn) {
                                allErrors.addSuppressed(closeIn);
                            }
                        }
                        throw allErrors;
                    }
                    in.close();
                    return;
                } catch (Throwable err) {
                    Log.w("mspl", err);
                    ((LocalPageCache) downloadCallback.owner).downloading = false;
                    return;
                }
            }
            case 1: {
                try {
                    // The PayContext's Activity is tried first; if it is null, ErrActNull2 is
                    // logged and the session Context is used, and if that is also null nothing
                    // starts and nothing is reported.
                    PayContext payContext = (PayContext) this.firstArg;
                    Activity activity = payContext.activity;
                    if (activity != null) {
                        activity.startActivity((Intent) this.secondArg);
                    } else {
                        EventLogger.logEvent(payContext.session, "biz", "ErrActNull2", "");
                        Context appContext = ((PayContext) this.firstArg).session.context;
                        if (appContext != null) {
                            appContext.startActivity((Intent) this.secondArg);
                        }
                    }
                    return;
                } catch (Throwable e) {
                    EventLogger.logError(((PayContext) this.firstArg).session, "biz", "ErrActEx2", e);
                    PayContext payContext2 = ((PayContext) this.firstArg);
                    ActivityHelper.reportError(payContext2.session, payContext2.activity, "startActivityEx");
                    // notify() needs the monitor of thirdArg, hence the synchronized block;
                    // writing scheme_failed before notify lets the woken thread read it once it
                    // holds the lock. A successful start notifies nobody.
                    Object obj = this.thirdArg;
                    synchronized (obj) {
                        try {
                            ((PayContext) this.firstArg).result = "scheme_failed";
                            this.thirdArg.notify();
                        } catch (Throwable th) {
                            EventLogger.logError(((PayContext) this.firstArg).session, "biz", "BSAResultEx", th);
                        }
                    }
                    return;
                }
            }
            case 2: {
                return;
            }
            default: {
                Activity host = (Activity) this.secondArg;
                SecurityClickListener listener = new SecurityClickListener(this);
                AlertDialog.Builder builder = new AlertDialog.Builder(host);
                TextUtils.isEmpty(null);
                // The label is a fixed non-empty constant, so the negative button is always added.
                boolean empty = TextUtils.isEmpty("\u786e\u5b9a");
                if (!empty) {
                    builder.setNegativeButton("\u786e\u5b9a", listener);
                }
                builder.setTitle("\u5b89\u5168\u8b66\u544a");
                builder.setMessage("\u5b89\u5168\u8fde\u63a5\u8bc1\u4e66\u6821\u9a8c\u65e0\u6548\uff0c\u5c06\u65e0\u6cd5\u4fdd\u8bc1\u8bbf\u95ee\u6570\u636e\u7684\u5b89\u5168\u6027\uff0c\u8bf7\u5b89\u88c5\u652f\u4ed8\u5b9d\u540e\u91cd\u8bd5\u3002");
                Dialog alert = builder.create();
                // Touches outside the dialog don't close it, and key events go to a
                // KeyIgnoreListener.
                alert.setCanceledOnTouchOutside(false);
                alert.setOnKeyListener(new KeyIgnoreListener());
                // show() can throw, for example WindowManager.BadTokenException when the host
                // Activity is finishing; the error is logged only with a fixed message and is not
                // rethrown.
                try {
                    alert.show();
                    return;
                } catch (Throwable err) {
                    Log.i("mspl", "showDialog ");
                    StringWriter sw = new StringWriter();
                    err.printStackTrace(new PrintWriter(sw));
                    sw.toString();
                    return;
                }
            }
        }
    }
}
