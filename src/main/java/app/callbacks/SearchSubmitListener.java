/*
 * Editor action listener that turns the keyboard's search action into a SearchActivity.openSearch
 * call with the trimmed query text.
 */
package app.callbacks;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.quavero.player.ui.SearchActivity;

public final class SearchSubmitListener implements TextView.OnEditorActionListener {

    public final SearchActivity activity;

    public SearchSubmitListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Any other action returns false, which leaves it to the editor's default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String text = view.getText().toString().trim();
            // A blank or whitespace-only query, such as "  ", is not consumed and opens nothing.
            if (text.isEmpty()) {
                return false;
            }
            activity.openSearch(text);
            return true;
        }
        return false;
    }
}
