/*
 * Lists the handles from a "twitter" feature's "handles" setting; Feature.create builds this class
 * for that type.
 */
package com.quavaren.wallaby.feature;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Posting to the station's Twitter handles ("handles": a list, without the @).
 */
public class Twitter extends Feature {
    public static final String TYPE = "twitter";

    public Twitter(JsonObject json) {
        super(json);
    }

    public List<String> getHandles() {
        final List<String> handles = new ArrayList<>();
        // A missing key gives an empty list, and each array entry is read as a string.
        if (settings.has("handles")) {
            for (JsonElement handle : settings.getAsJsonArray("handles")) {
                handles.add(handle.getAsString());
            }
        }
        return handles;
    }
}
