// Stands in for a library internal: makes a data fetcher for an asset path.
package app.loader;

import android.content.res.AssetManager;

import com.bumptech.glide.load.data.e_2;

public interface AssetFetcherFactory {
    e_2 buildFetcher(AssetManager asset, String path);
}
