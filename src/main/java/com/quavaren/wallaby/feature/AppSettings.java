/*
 * A feature of type "app_settings"; Feature.create builds it, and AppSettingsCommon supplies its
 * rows.
 */
package com.quavaren.wallaby.feature;

import com.google.gson.JsonObject;

public class AppSettings extends AppSettingsCommon {
    public static final String TYPE = "app_settings";

    public AppSettings(JsonObject json) {
        super(json);
    }
}
