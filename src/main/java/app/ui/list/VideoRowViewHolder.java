/*
 * Holds one video row's views, found once by id: thumbnail from ic_time, check icon from
 * ic_selected, duration from tv_duration, title from tv_title, and the overlay from ll_action,
 * which is shown outside selection mode.
 */
package app.ui.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quavero.player.R;

public final class VideoRowViewHolder extends RecyclerView.ViewHolder {
	public final ImageView thumbnail, checkIcon;
	public final TextView titleView, durationView;
	public final View selectOverlay;

	public VideoRowViewHolder(@NonNull View view) {
		super(view);
		thumbnail = view.findViewById(R.id.ic_time);
		checkIcon = view.findViewById(R.id.ic_selected);
		durationView = view.findViewById(R.id.tv_duration);
		titleView = view.findViewById(R.id.tv_title);
		selectOverlay = view.findViewById(R.id.ll_action);
	}
}
