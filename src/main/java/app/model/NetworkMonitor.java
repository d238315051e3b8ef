package app.model;

import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.util.Log;

import cache.DiskEntry;
import cache.DiskStore;

import com.bumptech.glide.manager.m;

import java.io.File;
import java.io.IOException;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import org.json.JSONObject;

import util.MemoizedSupplier;

import app.widget.ControlPanel;

/**
 * Holder used in three roles: a connectivity monitor registered with the
 * connectivity manager, a JavaScript bridge callback for a web panel, and an
 * editor of a disk cache entry. What each field holds depends on the role.
 */
public final class NetworkMonitor implements m {

    /** The network callback, a weak reference to the web panel, or the owning disk cache. */
    public Object owner;
    /** The disk cache entry being edited. */
    public Object entry;
    /** The connectivity manager supplier, the callback id, or the written flags of the entry. */
    public Object written;

    /** Whether the device is connected, or whether the callback was already sent. */
    public boolean connected;

    /**
     * Disk-cache role. The flags array is made only for an entry that is not yet readable, with
     * one flag per cache value; for a readable entry, written stays null.
     */
    public NetworkMonitor(DiskStore cache, DiskEntry entry) {
        owner = cache;
        this.entry = entry;
        written = entry.readable ? null : new boolean[cache.valueCount];
    }

    public void commit() throws IOException {

        DiskStore.completeEdit(((DiskStore)owner), this, false);
    }
    /** Sends the result to the web panel once; quotes are stripped from the id and the result. */
    public void sendResult(JSONObject jsonP) {
        String callback="";
        // In the bridge role, connected marks the result as sent, so the panel gets at most one
        // result.
        if(!connected) {
            // A null reference or a cleared panel leaves connected false, so a later call can
            // still send.
            Reference<ControlPanel> controlPanelReference = (WeakReference) owner;
            ControlPanel controlPanel = controlPanelReference == null ? null : controlPanelReference.get();
            if (controlPanel != null) {
                connected = true;
                String callbackIdStr = (String) written;
                // Single quotes are removed because the id and the result are placed inside
                // single-quoted JavaScript literals in the URL.
                callback = TextUtils.isEmpty(callbackIdStr) ? "" : callbackIdStr
                        .replace("'", "");
                String successInf = jsonP.toString();
                if (!TextUtils.isEmpty(successInf)) {
                    successInf = successInf.replace("'", "");
                }

                controlPanel.loadUrl(CodeConverter.concatThree("javascript:window.AlipayJSBridge.callBackFromNativeFunc('", callback, "','").concat(TextUtils.isEmpty(successInf) ? "" : successInf).concat("');"));
            }
        }
    }
    /** Records whether the device is currently connected and registers the network callback. */
    @Override
    public boolean a() {
        // In the monitor role, written holds the supplier of the ConnectivityManager.
        MemoizedSupplier ref = (MemoizedSupplier) this.written;
        final ConnectivityManager connectivityManager = (ConnectivityManager) ref.get();
        // The current state is read before registering, so it is known even when registration
        // fails.
        this.connected = connectivityManager.getActiveNetwork() != null;
        try {
            ((ConnectivityManager) ref.get()).registerDefaultNetworkCallback((ConnectivityManager.NetworkCallback) this.owner);
            return true;
        } catch (RuntimeException e) {
            // A RuntimeException from registration is logged and reported as false instead of
            // being thrown.
            if (Log.isLoggable("ConnectivityMonitor", Log.WARN)) {
                Log.w("ConnectivityMonitor", "Failed to register callback", e);
            }
            return false;
        }
    }


    @Override
    public void unregister() {
        ((ConnectivityManager) ((MemoizedSupplier) this.written).get()).unregisterNetworkCallback((ConnectivityManager.NetworkCallback) this.owner);
    }

    /**
     * Returns a writable file for the first value of the entry.
     */
    public File getFile() {
        File file;
        DiskStore cache = (DiskStore) owner;
        synchronized(cache) {
            final DiskEntry entry = ((DiskEntry) this.entry);
            // Only the entry's current editor may take the file; any other caller gets
            // IllegalStateException.
            if (entry.currentEditor != this) {
                throw new IllegalStateException();
            }
            // Records that value 0 was written; a readable entry has no flags array, so it is
            // skipped.
            if (!entry.readable) {
                ((boolean[]) this.written)[0] = true;
            }

            file = entry.dirtyFiles[0];
            // The directory is created again if it is missing, so the caller can write the dirty
            // file.
            cache.directory.mkdirs();
        }
        return file;
    }

    /**
     * For the monitor and bridge roles; the caller sets the fields.
     */
    public NetworkMonitor() {}
}
