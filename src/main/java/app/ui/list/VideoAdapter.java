/*
 * Picks its mode by whether videos is null. When null it shows the recent list, and each view type
 * comes from the IndexedEntry. Otherwise every position is type 0, a thumbnail tile. Rows are
 * created by view type and bound by holder class. Each bind attaches an ItemClickListener, which
 * toggles the picker selection when given no item and opens the record when given one.
 */
package app.ui.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.model.IndexedEntry;
import app.model.ResultInfo;
import app.model.ShareItem;
import app.stats.SystemUtils;

import com.bumptech.glide.Glide;
import com.quavero.player.R;
import com.quavero.player.ui.VideoSelectionActivity;

import java.util.ArrayList;

/**
 * Two roles. Built without arguments it is the recent tab's list over itemList: type 3 is the
 * empty row, type 4 a playback record that opens PlayActivity. Built with videos it is the device
 * video picker's grid, where a tap toggles the position in selectedPositions.
 */
public final class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * Target size for record thumbnails, passed to Glide's override. The adapter never sets it
	 * itself.
	 */
	public int itemWidth;
	public int itemHeight;
	public Context context;
	/**
	 * Read only when videos is null. It must be assigned before the list is shown, because the
	 * count and view-type lookups go through it.
	 */
	public ArrayList<IndexedEntry> itemList;
	public View.OnClickListener onClickListener;
	public final ArrayList<ShareItem> videos;
	public final VideoSelectionActivity hostActivity;
	public final ArrayList<Integer> selectedPositions = new ArrayList<>();

	public VideoAdapter() {
		// Leaves context, itemList and hostActivity unset, so the caller must assign context and
		// itemList before records are bound, since Glide loads through context.
		this(null, null, null);
	}

	public VideoAdapter(Context context, ArrayList<ShareItem> videos, VideoSelectionActivity hostActivity) {
		this.context = context;
		this.videos = videos;
		this.hostActivity = hostActivity;
	}

	@Override public int getItemViewType(int position) {
		return videos != null ? 0 : itemList.get(position).viewType;
	}

	@Override public int getItemCount() {
		return videos != null ? videos.size() : itemList.size();
	}

	@NonNull @Override public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		// Type 3 gives an empty-state holder that has no bind step, and type 4 gives a record row.
		// Any other type, including the picker's 0, gives a thumbnail tile.
		switch (viewType) {
			case 3:
				return new RecyclerView.ViewHolder(inflater.inflate(R.layout.home_empty, parent, false)) {};
			case 4:
				return new VideoRowViewHolder(inflater.inflate(R.layout.home_item, parent, false));
			default:
				return new ThumbViewHolder(inflater.inflate(R.layout.item_video_selection, parent, false));
		}
	}

	@Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof ThumbViewHolder) {
			ThumbViewHolder thumbHolder = (ThumbViewHolder) holder;
			ShareItem video = videos.get(position);
			thumbHolder.titleView.setText(video.title);
			// The highlight follows list membership by position. For example, tapping tile 2 once
			// adds 2 and marks it, and tapping it again removes 2 and clears it.
			thumbHolder.clickArea.setSelected(selectedPositions.contains(position));
			Glide.with(context).load(video.url).into(thumbHolder.thumbnail);
			thumbHolder.clickArea.setOnClickListener(new ItemClickListener(this, null, position));
		} else if (holder instanceof VideoRowViewHolder) {
			VideoRowViewHolder recordHolder = (VideoRowViewHolder) holder;
			ResultInfo record = itemList.get(position).record;
			recordHolder.titleView.setText(record.title);
			recordHolder.durationView.setText(SystemUtils.formatDuration(record.duration));
			Glide.with(context).load(record.path).override(itemWidth, itemHeight).into(recordHolder.thumbnail);
			// Passing a record that is not null makes the listener open PlayActivity instead of
			// toggling a selection.
			recordHolder.itemView.setOnClickListener(new ItemClickListener(this, record, position));
		}
	}
}
