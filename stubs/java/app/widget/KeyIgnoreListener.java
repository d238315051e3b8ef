// Stands in for a library internal: a dialog key listener that ignores every key.
package app.widget;

import android.content.DialogInterface;
import android.view.KeyEvent;

public class KeyIgnoreListener implements DialogInterface.OnKeyListener {
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return true;
    }
}
