package com.quavaren.wallaby.feature;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A settings screen: one row per setting type that its settings turn on, such as
 * "push_notifications": true.
 */
public class AppSettingsCommon extends Feature {

    /**
     * Each name in lowercase is its settings key, such as "push_subscriptions_with_status".
     */
    public enum SettingType {
        PUSH_NOTIFICATIONS,
        PUSH_SUBSCRIPTIONS,
        PUSH_SUBSCRIPTIONS_WITH_STATUS
    }

    public AppSettingsCommon(JsonObject json) {
        super(json);
    }

    /**
     * The types come in enum order, not config order. A missing key counts as off.
     */
    public List<SettingType> getSettingTypes() {
        final List<SettingType> types = new ArrayList<>();
        for (SettingType type : SettingType.values()) {
            if (getSettingBoolean(type.name().toLowerCase(Locale.US), settings, false)) {
                types.add(type);
            }
        }
        return types;
    }
}
