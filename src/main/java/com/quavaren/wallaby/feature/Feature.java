package com.quavaren.wallaby.feature;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * One screen of the app's menu, as the config describes it: an id that links can name, a type, a
 * name, its colours and its settings. A feature travels in a Parcel as its config JSON, and the
 * one CREATOR here makes it again as the subclass that its type names.
 */
public class Feature implements Parcelable {

    public final JsonObject json;
    public final String id;
    public final String type;
    public final String name;
    public final FeatureColors colors;
    public final JsonObject settings;

    /**
     * The whole JSON is kept, since writeToParcel sends it and nothing else.
     */
    public Feature(JsonObject json) {
        this.json = json;
        id = getSettingString("id", json);
        type = getSettingString("type", json);
        name = getSettingString("name", json);
        colors = FeatureColors.fromJson(json.has("colors") ? json.getAsJsonObject("colors") : null);
        settings = json.has("settings") ? json.getAsJsonObject("settings") : new JsonObject();
    }

    /**
     * Makes the subclass for the feature's type; a type without its own class gives a plain Feature.
     */
    public static Feature create(JsonObject json) {
        final String type = getSettingString("type", json);
        // A null type is switched as "", because a switch on a null String throws.
        switch (type == null ? "" : type) {
            case Alarm.TYPE:
                return new Alarm(json);
            case AppSettings.TYPE:
                return new AppSettings(json);
            case AudioFeed.TYPE:
                return new AudioFeed(json);
            case FacebookPosts.TYPE:
                return new FacebookPosts(json);
            case LocationDirectory.TYPE:
                return new LocationDirectory(json);
            case Registration.TYPE:
                return new Registration(json);
            case Twitter.TYPE:
                return new Twitter(json);
            default:
                return new Feature(json);
        }
    }

    /**
     * The string value of a key, or null when the key is missing or JSON null.
     */
    public static String getSettingString(String key, JsonObject settings) {
        if (settings == null) {
            return null;
        }
        final JsonElement value = settings.get(key);
        // A number or boolean gives its text: 42 gives "42".
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    /**
     * The int value of a key, also from a numeric string; 0 when the key is missing or JSON null.
     */
    public static int getSettingInt(String key, JsonObject settings) {
        if (settings == null) {
            return 0;
        }
        final JsonElement value = settings.get(key);
        // A non-numeric string such as "abc" throws NumberFormatException.
        return value == null || value.isJsonNull() ? 0 : value.getAsInt();
    }

    public static boolean getSettingBoolean(String key, JsonObject settings, boolean defaultValue) {
        final JsonElement value = settings == null ? null : settings.get(key);
        // A string counts as true only when it reads "true" in any case. So "yes" or 1 gives
        // false.
        return value == null || value.isJsonNull() ? defaultValue : value.getAsBoolean();
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public FeatureColors getColors() {
        return colors;
    }

    public int getForegroundColor() {
        return colors.getForeground();
    }

    public int getBackgroundColor() {
        return colors.getBackground();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Subclass state isn't written; it is rebuilt from the JSON.
        dest.writeString(json.toString());
    }

    public static final Creator<Feature> CREATOR = new Creator<Feature>() {
        @Override
        public Feature createFromParcel(Parcel src) {
            // create() brings back the subclass, so an Alarm sent in a Parcel arrives as an Alarm.
            return create(JsonParser.parseString(src.readString()).getAsJsonObject());
        }

        @Override
        public Feature[] newArray(int size) {
            return new Feature[size];
        }
    };
}
