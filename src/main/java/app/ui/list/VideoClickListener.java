/*
 * Handles a tap on a video row. In selection mode it toggles the row's position in the adapter's
 * selection list, reports the count and total to the host and rebinds that row. Otherwise it opens
 * PlayActivity with the table name and the video id.
 */
package app.ui.list;

import android.content.Intent;
import android.view.View;

import app.model.ResultInfo;

import com.quavero.player.ui.PlayActivity;
import com.quavero.player.ui.VideosActivity;

import java.util.ArrayList;

public final class VideoClickListener implements View.OnClickListener {

	public final VideosAdapter adapter;
	public final int position;
	public final ResultInfo item;

	public VideoClickListener(VideosAdapter videosAdapter, int position, ResultInfo item) {
		this.adapter=videosAdapter;
		this.position=position;
		this.item=item;
	}

	@Override public void onClick(View v) {
		VideosAdapter adapter=this.adapter;
		if(adapter.selectionMode) {
			ArrayList<Integer> selectedPositions = adapter.selectedPositions;
			int position=this.position;
			// The Integer cast removes by value: with [0, 5] and position 5, remove(5) as an int
			// would look for index 5 and throw.
			if(selectedPositions.contains(position))
				selectedPositions.remove((Integer) position);
			else
				selectedPositions.add(position);
			adapter.selectionListener.updateSelectionHeader(selectedPositions.size(), adapter.videos.size());
			adapter.notifyItemChanged(position);
		}
		else {
			VideosActivity videosActivity=adapter.hostActivity;
			String tableName=videosActivity.tableName;
			Intent intent = new Intent(videosActivity, PlayActivity.class);
			intent.putExtra("table", tableName);
			intent.putExtra("id", item.id);
			videosActivity.startActivity(intent);
		}
	}
}
