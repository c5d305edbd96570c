package com.quavaren.volley;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;

/**
 * Volley's image loader over a bitmap cache that outlives it.
 */
public class CacheImageLoader extends ImageLoader {

    /**
     * Kept here because ImageLoader gives callers no way to reach its cache.
     */
    public final ImageCache cache;

    public CacheImageLoader(RequestQueue queue, ImageCache cache) {
        super(queue, cache);
        this.cache = cache;
    }
}
