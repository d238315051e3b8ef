/*
 * Holds the title text and action area of one playlist row, found once by id when the row is
 * created.
 */
package app.ui.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quavero.player.R;

public final class PlaylistViewHolder extends RecyclerView.ViewHolder {
	public final TextView title;
	public final View actionView;

	public PlaylistViewHolder(@NonNull View view) {
		super(view);
		// The time icon and time text are looked up but not kept in fields.
		@SuppressWarnings("unused")
		ImageView timeIcon = view.findViewById(R.id.ic_time);
		@SuppressWarnings("unused")
		TextView time = view.findViewById(R.id.tv_time);
		title = view.findViewById(R.id.tv_title);
		actionView = view.findViewById(R.id.ll_action);
	}
}
