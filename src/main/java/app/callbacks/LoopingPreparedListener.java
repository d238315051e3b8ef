package app.callbacks;

import android.media.MediaPlayer;

import com.quavero.player.ui.PayActivity;

/**
 * Looping is turned on as soon as the player is prepared, so playback restarts at the end.
 */
public final class LoopingPreparedListener implements MediaPlayer.OnPreparedListener {

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        int i = PayActivity.ZERO_VALUE;
        mediaPlayer.setLooping(true);
    }
}
