package com.quavaren.volley;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;

/**
 * Whoever holds the app's Volley request queue and image loader.
 */
public interface VolleyProvider {
    /**
     * The application implements this; TritonClient casts getApplication() to it.
     */
    ImageLoader getImageLoader();

    RequestQueue getRequestQueue();
}
