/*
 * Casts an object to ImageDecoder.Source, failing with ClassCastException when it has another
 * type, and discards the result.
 */
package glide.graphics;

import android.graphics.ImageDecoder;

public abstract class SourceCast {
    public static void castToSource(Object obj) {
        final ImageDecoder.Source source = (ImageDecoder.Source) obj;
    }
}
