/*
 * Single callback that is handed one chosen CodeMessage entry.
 */
package app.ui.list;

import app.model.CodeMessage;

public interface PlaylistItemListener {
	void onItemSelected(CodeMessage item);
}
