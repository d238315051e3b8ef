// Stands in for a library internal: Glide's switch for hardware bitmaps, one for the process.
package bitmap;

import java.util.concurrent.atomic.AtomicBoolean;

public class HardwareState {
    private static final HardwareState INSTANCE = new HardwareState();

    public final AtomicBoolean allowed = new AtomicBoolean(false);

    public static HardwareState getInstance() {
        return INSTANCE;
    }
}
