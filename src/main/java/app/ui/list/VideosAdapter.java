/*
 * Shows videos as rows with a title, a formatted duration and a Glide thumbnail loaded from the
 * video's path. selectionMode switches each row between a check icon and the select overlay.
 * selectedPositions is shared with VideoClickListener, which toggles entries, and with selectAll,
 * which fills or clears it. Both report the count and total to the selection listener's
 * updateSelectionHeader. A change to selectionMode takes effect only after rows are rebound.
 */
package app.ui.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.model.ResultInfo;
import app.stats.SystemUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.quavero.player.R;
import com.quavero.player.ui.VideosActivity;

import java.util.ArrayList;
import java.util.List;

public final class VideosAdapter extends RecyclerView.Adapter<VideoRowViewHolder> {
	public final List<ResultInfo> videos;
	public final VideosActivity hostActivity;
	public final VideosActivity context;
	public final VideosActivity selectionListener;
	/**
	 * Unboxed when read, so it must not be null.
	 */
	public Boolean selectionMode = false;
	/**
	 * Adapter positions, i.e. indexes into videos, not item ids.
	 */
	public final ArrayList<Integer> selectedPositions = new ArrayList<>();

	public VideosAdapter(VideosActivity context,
						 ArrayList<ResultInfo> videos,
						 VideosActivity hostActivity,
						 VideosActivity selectionListener
	) {
		this.context = context;
		this.videos = videos;
		this.hostActivity = hostActivity;
		this.selectionListener = selectionListener;
	}

	@Override public VideoRowViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.widget_video_item_2, parent, false);
		return new VideoRowViewHolder(view);
	}

	public void selectAll(Boolean selectAll) {
		// Clearing first keeps entries unique; e.g. with 4 videos, true gives [0, 1, 2, 3] and a
		// header of 4 of 4, and false gives 0 of 4.
		selectedPositions.clear();
		if(selectAll) {
			for(int i = 0; i < videos.size(); i++) selectedPositions.add(i);
		}
		selectionListener.updateSelectionHeader(selectedPositions.size(), videos.size());
		notifyDataSetChanged();
	}

	@Override public void onBindViewHolder(@NonNull VideoRowViewHolder holder, int position) {
		ResultInfo item = videos.get(position);
		if(selectionMode) {
			ImageView checkIcon = holder.checkIcon;
			checkIcon.setImageResource(selectedPositions.contains(position) ? R.drawable.baseline_check_circle_24 : R.drawable.outline_brightness_1_24);
			if(checkIcon.getVisibility() != View.VISIBLE) checkIcon.setVisibility(View.VISIBLE);
			holder.selectOverlay.setVisibility(View.GONE);
		} else {
			holder.checkIcon.setVisibility(View.GONE);
			holder.selectOverlay.setVisibility(View.VISIBLE);
		}
		holder.titleView.setText(item.title);
		holder.durationView.setText(SystemUtils.formatDuration(item.duration));
		// RESOURCE disk caching stores the decoded, transformed image rather than the source file.
		Glide.with(context).load(item.path).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)).into(holder.thumbnail);

		holder.itemView.setOnClickListener(new VideoClickListener(this, position, item));
		holder.selectOverlay.setOnClickListener(new ItemClickListener(this, position, item));
	}

	@Override public int getItemCount() {return videos.size();}
}
