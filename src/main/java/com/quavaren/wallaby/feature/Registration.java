package com.quavaren.wallaby.feature;

import com.google.gson.JsonObject;
import com.quavaren.wallaby.api.ApiType;

/**
 * Registration with an account service; the "api" setting names which of the config's APIs.
 */
public class Registration extends Feature {
    public static final String TYPE = "registration";

    public Registration(JsonObject json) {
        super(json);
    }

    /**
     * The address of the service's registration page, where it has one ("url").
     */
    public String getUrl() {
        return getSettingString("url", settings);
    }

    public ApiType getApiType() {
        // The name is read from the settings on each call. What a missing or unknown name gives is
        // up to ApiType.fromName.
        return ApiType.fromName(getSettingString("api", settings));
    }
}
