/*
 * Thin wrapper over one named private SharedPreferences file. Reads return "" for absent or empty
 * values, and removals are batched in a lazily created editor that commit writes synchronously.
 */
package app.prefs;

import app.model2.StringUtils;

import android.content.Context;
import android.content.SharedPreferences;

public final class PreferenceStore {
    public final String name;
    public final Context context;
    public SharedPreferences prefs = null;
    public SharedPreferences.Editor editor = null;

    /**
     * A null context leaves prefs null, so every read returns "" and every remove does nothing.
     */
    public PreferenceStore(Context context, String name) {
        this.name = name;
        this.context = context;
        if (context != null) {
            prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        }
    }

    public String getString(String key) {
        String ret = "";
        if (prefs != null) {
            ret = prefs.getString(key, "");
            return StringUtils.isEmpty(ret) ? "" : ret;
        }
        return ret;
    }

    /**
     * The editor is kept after commit, so later removals reuse it; prefs is then fetched again
     * from the context.
     */
    public void commit() {
        System.currentTimeMillis();

        if (editor != null) {
            editor.commit();
        }

        if (prefs != null && context != null) {
            prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        }
    }

    public void remove(String key) {
        if (!StringUtils.isEmpty(key)) {
            // The key t is never removed. A removal only persists after commit.
            if (!key.equals("t")) {
                if (editor == null) {
                    SharedPreferences current = prefs;
                    if (current != null) {
                        editor = current.edit();
                    }
                }

                SharedPreferences.Editor currentEditor = editor;
                if (currentEditor != null) currentEditor.remove(key);
            }
        }
    }
}
