// Stands in for a library internal: an animated image drawable.
package m0;

import android.graphics.drawable.Drawable;

public abstract class c extends Drawable {
}
