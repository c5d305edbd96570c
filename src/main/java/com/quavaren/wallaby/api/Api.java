package com.quavaren.wallaby.api;

import com.google.gson.JsonObject;
import com.quavaren.wallaby.feature.Feature;

/**
 * One outside service of the config: its type and its settings (addresses, keys, ...).
 */
public class Api {

    public final ApiType type;
    public final JsonObject settings;

    public Api(ApiType type, JsonObject json) {
        this.type = type;
        // A missing "settings" gives an empty object, so every setting reads as null or its
        // default.
        settings = json.has("settings") ? json.getAsJsonObject("settings") : new JsonObject();
    }

    /**
     * Makes the subclass for the API's type; null for a type the app does not know.
     */
    public static Api create(JsonObject json) {
        // The type is read from the API's top level, not from its settings.
        final ApiType type = ApiType.fromName(Feature.getSettingString("type", json));
        if (type == null) {
            return null;
        }
        switch (type) {
            case APTIVADA:
                return new Aptivada(json);
            case GIGYA:
                return new Gigya(json);
            case TRITON:
                return new Triton(json);
            default:
                // JACAPUSH and WEATHER have no subclass and end up here.
                return new Api(type, json);
        }
    }

    public ApiType getType() {
        return type;
    }

    /**
     * Null when the key is missing or JSON null.
     */
    public String getSettingString(String key) {
        return Feature.getSettingString(key, settings);
    }

    public boolean getSettingsBoolean(String key, boolean defaultValue) {
        return Feature.getSettingBoolean(key, settings, defaultValue);
    }
}
