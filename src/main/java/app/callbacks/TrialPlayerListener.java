/*
 * ExoPlayer listener for the trial screen. When playback reaches its end it asks the activity to
 * show the VIP dialog, and on a playback error it shows a short toast with the error message.
 */
package app.callbacks;

import android.widget.Toast;

import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.quavero.player.ui.TrialPlayActivity;

public final class TrialPlayerListener implements Player.Listener {

    public final TrialPlayActivity activity;

    public TrialPlayerListener(TrialPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        // Only STATE_ENDED acts; idle, buffering and ready changes are ignored.
        if (playbackState == Player.STATE_ENDED) {
            int regionState = TrialPlayActivity.initialValue;
            activity.showVipDialog();
        }
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        // getMessage may return null, which string concatenation prints as "null".
        String msg = "Player error: " + error.getMessage();
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }
}
