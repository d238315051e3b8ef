// Stands in for a library internal: makes a data fetcher for an asset path.
package loader;

import android.content.res.AssetManager;

import com.bumptech.glide.load.data.e_2;

public interface AssetLoaderFactory {
    e_2 load(AssetManager assetManager, String path);
}
