// Stands in for a library internal: a data fetcher.
package com.bumptech.glide.load.data;

public interface e_2 {
}
