/*
 * Holds a thumbnail row's views, found once by id: the image comes from ic_time, the title text
 * from tv_duration and the click area from fl_select.
 */
package app.ui.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quavero.player.R;

public final class ThumbViewHolder extends RecyclerView.ViewHolder {
	public final View clickArea;
	public final ImageView thumbnail;
	public final TextView titleView;

	public ThumbViewHolder(@NonNull View view) {
		super(view);
		thumbnail = view.findViewById(R.id.ic_time);
		titleView = view.findViewById(R.id.tv_duration);
		clickArea = view.findViewById(R.id.fl_select);
	}
}
