/*
 * Keeps pending stat records as an ordered key-to-text map, saved as JSON in one preference entry,
 * plus unrelated helpers for unzipping an archive and saving member details. Each map method is
 * static synchronized on StatRecordStore.class and reads the whole map, changes it and writes it
 * back. SwitchTask takes the same lock when it peeks. Insertion order is kept, so the first entry
 * is the oldest record still waiting. The abstract methods at the end are hooks for subclasses and
 * are not called by the static code.
 */
package app.stats;

import android.util.Log;
import future.FutureBase;
import future.ListenerNode;
import future.WaiterNode;

import app.network.AppStateHolder;
import app.network.DataHolder;

import app.model.CodeConverter;

import payment.PreferenceStore;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class StatRecordStore {
    /**
     * Builds the holder from the stored JSON. An empty or missing value, or any parse error, gives
     * an empty holder instead of throwing, so a corrupt entry behaves like no records.
     */
    public static synchronized AppStateHolder getStatRecords(Context context) {
        AppStateHolder records;
        try {
            String json = PreferenceStore.get(null, context, "alipay_cashier_statistic_record", null);
            if (TextUtils.isEmpty(json)) {
                records = new AppStateHolder(1);
            } else {
                records = new AppStateHolder(json, 1);
            }
            return records;
        } catch (Throwable e) {
            Log.w("mspl", e);
            return new AppStateHolder(1);
        }
    }

    /**
     * Writes the whole map back as one JSON string. Failures are only logged, so a failed save
     * silently keeps the previous contents.
     */
    public static synchronized void saveStatRecords(Context context, AppStateHolder appStateHolder) {
        try {
            PreferenceStore.put(null, context, "alipay_cashier_statistic_record", appStateHolder.toJsonString());
        } catch (Throwable e) {
            Log.w("mspl", e);
        }
    }

    /**
     * Deletes every entry whose value equals data, whatever its key, then saves the map. Keys are
     * collected first and removed after the loop, because removing while iterating the entry set
     * would throw ConcurrentModificationException. A null context, empty data or an empty store
     * does nothing.
     */
    public static synchronized void removeStatRecords(Context context, String data) {
        Log.i("RecordPref", "stat remove " + data);
        if (context != null && !TextUtils.isEmpty(data)) {
            AppStateHolder statRecords = getStatRecords(context);
            if (((LinkedHashMap) statRecords.value).isEmpty()) {
                return;
            }
            try {
                ArrayList<String> keys = new ArrayList<>();
                for (Map.Entry entry : (Set<Map.Entry>) ((LinkedHashMap) statRecords.value).entrySet()) {
                    if (data.equals(entry.getValue())) {
                        keys.add((String) entry.getKey());
                    }
                }
                for (String key : keys) {
                    ((LinkedHashMap) statRecords.value).remove(key);
                }
                saveStatRecords(context, statRecords);
                keys.size();
            } catch (Throwable e) {
                // If anything fails partway through, the whole store is replaced by an empty one
                // rather than left half-edited.
                Log.w("mspl", e);
                ((LinkedHashMap) statRecords.value).size();
                saveStatRecords(context, new AppStateHolder(1));
            }
        }
    }

    /**
     * Stores data under key, using a random UUID when key is empty so that keyless records never
     * overwrite each other. Reusing a key replaces its text but keeps its old place in the order.
     * Empty data or a null context does nothing.
     */
    public static synchronized void appendStatRecord(Context context, String data, String key) {
        Log.i("RecordPref", "stat append " + key + " , " + data);
        if (context != null && !TextUtils.isEmpty(data)) {
            if (TextUtils.isEmpty(key)) {
                key = UUID.randomUUID().toString();
            }
            AppStateHolder statRecords = getStatRecords(context);
            // Once more than 20 records exist, all of them are dropped before the new one is
            // added, so the map holds at most 21. With 21 stored, the next append leaves just 1.
            if (((LinkedHashMap) statRecords.value).size() > 20) {
                ((LinkedHashMap) statRecords.value).clear();
            }
            ((LinkedHashMap) statRecords.value).put(key, data);
            saveStatRecords(context, statRecords);
        }
    }

    /**
     * Extracts every entry of the archive at zipPath into destDir, creating destDir and any parent
     * folders as needed. If a folder cannot be created, or an entry path lies outside destDir,
     * extraction stops with IOException. Files written before that point stay on disk.
     */
    public static void unzipTo(String zipPath, String destDir) throws IOException {
        File file = new File(destDir);
        if (!file.exists() && !file.mkdirs()) {
            throw new IOException(CodeConverter.concatPair("Failed to create destination directory: ", destDir));
        }
        try (FileInputStream fileInputStream = new FileInputStream(zipPath);
                ZipInputStream zipInputStream = new ZipInputStream(fileInputStream)) {
            while (true) {
                ZipEntry nextEntry = zipInputStream.getNextEntry();
                if (nextEntry == null) {
                    break;
                }
                // Appending File.separator to the prefix stops a sibling such as /data/out2 from
                // counting as inside /data/out.
                File entryFile = new File(file, nextEntry.getName());
                // Reject entries that would resolve outside the destination directory.
                if (!entryFile.getCanonicalPath().startsWith(file.getCanonicalPath() + File.separator)) {
                    throw new IOException("Zip entry is trying to escape the target directory: " + nextEntry.getName());
                }
                if (nextEntry.isDirectory()) {
                    if (!entryFile.isDirectory() && !entryFile.mkdirs()) {
                        throw new IOException("Failed to create directory: " + entryFile.getAbsolutePath());
                    }
                } else {
                    File parentFile = entryFile.getParentFile();
                    if (!parentFile.isDirectory() && !parentFile.mkdirs()) {
                        throw new IOException("Failed to create parent directory: " + parentFile.getAbsolutePath());
                    }
                    // Copies the entry in 1 KB chunks, overwriting any existing file with that
                    // name. read returns -1 at the end of the current entry, and closeEntry then
                    // moves to the next entry.
                    try (FileOutputStream fileOutputStream = new FileOutputStream(entryFile)) {
                        byte[] buffer = new byte[1024];
                        while (true) {
                            int read = zipInputStream.read(buffer);
                            if (read <= 0) {
                                break;
                            }
                            fileOutputStream.write(buffer, 0, read);
                        }
                    }
                }
                zipInputStream.closeEntry();
            }
        }
    }

    /**
     * Saves a membership reply. The non-member-paid flag always goes to appState's preferences,
     * and member details go to dataHolder's preferences. A null member clears every key in
     * dataHolder's preferences. Missing required fields throw JSONException, but the flag has
     * already been applied by then and stays saved.
     */
    public static void saveMemberInfo(FragmentActivity activity, JSONObject json) throws JSONException, ParseException {
        DataHolder dataHolder = DataHolder.getInstance(activity);
        AppStateHolder appState = AppStateHolder.getInstance(activity);
        boolean nonMemberPaid = json.getBoolean("is_non_member_paid");
        SharedPreferences.Editor edit = ((SharedPreferences) appState.value).edit();
        edit.putBoolean("isNonMemberPaid", nonMemberPaid);
        edit.apply();
        if (json.isNull("member")) {
            SharedPreferences.Editor clearEdit = ((SharedPreferences) dataHolder.value).edit();
            clearEdit.clear();
            clearEdit.apply();
            return;
        }
        JSONObject member = json.getJSONObject("member");
        String nickname = member.getString("nickname");
        boolean paid = member.getBoolean("is_paid");
        boolean trial = member.getBoolean("is_trial");
        boolean lifetime = member.getBoolean("is_lifetime");
        // A JSON null level or expiry_time becomes a null string. putString with null removes that
        // key, so a stale value does not survive.
        String level = member.isNull("level") ? null : member.getString("level");
        String expiryTime = member.isNull("expiry_time") ? null : member.getString("expiry_time");
        SharedPreferences.Editor memberEdit = ((SharedPreferences) dataHolder.value).edit();
        memberEdit.putString("nickname", nickname);
        memberEdit.putString("level", level);
        memberEdit.putBoolean("isPaid", paid);
        memberEdit.putBoolean("isTrial", trial);
        memberEdit.putBoolean("isLifetime", lifetime);
        memberEdit.putString("expiryTime", expiryTime);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // reads right after this see the new values.
        memberEdit.apply();
    }

    /**
     * Abstract hooks for subclasses that work with FutureBase futures and their listener and
     * waiter nodes. None of them is called by the static methods above.
     */
    public abstract boolean canHandle(FutureBase future, ListenerNode listener);

    public abstract boolean isSameSession(FutureBase future, WaiterNode expected, WaiterNode update);

    public abstract void onSessionChanged(WaiterNode waiter, WaiterNode next);

    public abstract void onThreadExit(WaiterNode waiter, Thread thread);

    public abstract boolean shouldRetry(FutureBase future, Object expected, Object update);
}
