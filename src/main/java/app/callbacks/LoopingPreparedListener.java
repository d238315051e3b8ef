/*
 * Makes each prepared MediaPlayer loop, so playback restarts when it reaches the end.
 */
package app.callbacks;

import android.media.MediaPlayer;


public final class LoopingPreparedListener implements MediaPlayer.OnPreparedListener {

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        mediaPlayer.setLooping(true);
    }
}
