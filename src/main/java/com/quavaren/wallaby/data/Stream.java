package com.quavaren.wallaby.data;

import com.google.gson.JsonObject;

/**
 * One of the station's live streams, as Gson reads it from the config. Its settings may ask for
 * the listener's location: "location": true, with the query names for it in "latitude_param" and
 * "longitude_param".
 */
public class Stream {
    public String name;
    public String description;
    public String url;
    public String image;
    /**
     * Null when the stream's config has no "settings", as Gson leaves it.
     */
    public JsonObject settings;
}
