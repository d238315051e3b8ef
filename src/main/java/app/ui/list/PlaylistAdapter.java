/*
 * Lists CodeMessage entries by name in a RecyclerView. A click on a row goes to an
 * ItemClickListener with code 0. The action area gets one with code 1 and is shown only when a
 * host was supplied. The PlaylistActivity passed in is kept as a PlaylistHost, and its only use
 * here is the null check.
 */
package app.ui.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.model.CodeMessage;

import com.quavero.player.R;
import com.quavero.player.ui.PlaylistActivity;

import java.util.ArrayList;
import java.util.List;

public final class PlaylistAdapter extends RecyclerView.Adapter<PlaylistViewHolder> {
	public final List<CodeMessage> items;
	public final PlaylistItemListener listener;
	public final PlaylistHost host;

	public PlaylistAdapter(ArrayList<CodeMessage> videos, PlaylistItemListener listener, PlaylistActivity host) {
		this.items = videos;
		this.listener = listener;
		this.host = host;
	}

	@Override
	public PlaylistViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.widget_popup_playlist_item, parent, false);
		return new PlaylistViewHolder(view);
	}

	@Override public void onBindViewHolder(@NonNull PlaylistViewHolder holder, int position) {
		CodeMessage item = items.get(position);
		holder.title.setText(item.name);

		holder.itemView.setOnClickListener(new ItemClickListener(this, item, 0));

		// A null host hides the action area, and no listener is attached to it.
		if(host != null) {
			holder.actionView.setVisibility(View.VISIBLE);
			holder.actionView.setOnClickListener(new ItemClickListener(this, item, 1));
		}
		else
			holder.actionView.setVisibility(View.GONE);
	}

	@Override
	public int getItemCount() {return items.size();}
}
