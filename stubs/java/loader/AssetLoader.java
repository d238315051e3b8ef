// Stands in for a library internal: a model loader for asset paths.
package loader;

import android.content.res.AssetManager;

public final class AssetLoader implements ModelLoader {
    public final AssetManager assetManager;
    public final AssetLoaderFactory factory;

    public AssetLoader(AssetManager assetManager, AssetLoaderFactory factory) {
        this.assetManager = assetManager;
        this.factory = factory;
    }
}
