/*
 * MediaPlayer error listener: returning true marks each error as handled, so the completion
 * listener is not called.
 */
package app.callbacks;

import android.media.MediaPlayer;


public final class PlaybackErrorListener implements MediaPlayer.OnErrorListener {

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Report every error as handled
        return true;
    }
}
