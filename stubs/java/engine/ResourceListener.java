// Stands in for a library internal: told when an engine resource is released.
package engine;

import com.bumptech.glide.load.Key;

public interface ResourceListener {
    void onResourceReleased(Key key, EngineResource resource);
}
