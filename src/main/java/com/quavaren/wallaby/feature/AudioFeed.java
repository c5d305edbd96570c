package com.quavaren.wallaby.feature;

import com.google.gson.JsonObject;

/**
 * A podcast-style audio feed: its RSS address is the "url" setting.
 */
public class AudioFeed extends Feature {
    public static final String TYPE = "audio_feed";

    public AudioFeed(JsonObject json) {
        super(json);
    }

    /**
     * Null when "url" is missing or JSON null.
     */
    public String getFeedUrl() {
        return getSettingString("url", settings);
    }
}
