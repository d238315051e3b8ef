package app.ui.list;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ui.PlayerView;
import com.quavero.player.R;

/**
 * One page of the online clips; VideoPageChangeListener gives its playerView the player.
 */
public final class VideoViewHolder extends RecyclerView.ViewHolder {
    public final PlayerView playerView;

    public VideoViewHolder(@NonNull View view) {
        super(view);
        playerView = view.findViewById(R.id.player_view);
    }
}
