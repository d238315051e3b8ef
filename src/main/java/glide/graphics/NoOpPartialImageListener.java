/*
 * Rejects every partial image, so a failed ImageDecoder decode throws instead of returning partial
 * output.
 */
package glide.graphics;

import android.graphics.ImageDecoder;

public final class NoOpPartialImageListener implements ImageDecoder.OnPartialImageListener {
    @Override
    public final boolean onPartialImage(ImageDecoder.DecodeException decodeException) {
        return false;
    }
}
