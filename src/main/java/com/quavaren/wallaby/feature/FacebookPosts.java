package com.quavaren.wallaby.feature;

import com.google.gson.JsonObject;

/**
 * The posts of a Facebook page, named by the "page_id" setting.
 */
public class FacebookPosts extends Feature {
    public static final String TYPE = "facebook_posts";

    public FacebookPosts(JsonObject json) {
        super(json);
    }

    /**
     * Null when "page_id" is missing or JSON null.
     */
    public String getPageId() {
        return getSettingString("page_id", settings);
    }
}
