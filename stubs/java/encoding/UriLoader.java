// Stands in for a library internal: makes a data fetcher for a content uri.
package encoding;

import android.net.Uri;

import com.bumptech.glide.load.data.e_2;

public interface UriLoader {
    e_2 load(Uri uri);
}
