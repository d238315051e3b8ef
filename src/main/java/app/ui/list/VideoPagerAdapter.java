package app.ui.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.model.StringHolder;

import com.google.android.exoplayer2.Player;
import com.quavero.player.R;
import com.quavero.player.ui.OnlineVideoActivity;

import java.util.ArrayList;

/**
 * Pages of OnlineVideoActivity, one per clip URL. The single player of the selected page is kept
 * in player, and listener (the screen) hears its errors.
 */
public final class VideoPagerAdapter extends RecyclerView.Adapter<VideoViewHolder> {
    public ArrayList<StringHolder> items;
    public OnlineVideoActivity listener;
    public Player player;

    @NonNull
    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_online_video, parent, false);
        return new VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VideoViewHolder holder, int position) {
        // The player is given to the page when it is selected.
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
