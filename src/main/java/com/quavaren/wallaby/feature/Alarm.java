package com.quavaren.wallaby.feature;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quavaren.wallaby.data.AlarmAudio;

import java.util.ArrayList;

/**
 * The alarm clock; its settings may add sounds to the station's streams ("additional_audio": a
 * list of name and url).
 */
public class Alarm extends Feature {
    public static final String TYPE = "alarm";

    public Alarm(JsonObject json) {
        super(json);
    }

    /**
     * A new list each call, empty without "additional_audio". Each entry must be an object; a
     * missing name or url gives null.
     */
    public ArrayList<AlarmAudio> getAdditionalAudio() {
        final ArrayList<AlarmAudio> audio = new ArrayList<>();
        if (settings.has("additional_audio")) {
            for (JsonElement element : settings.getAsJsonArray("additional_audio")) {
                final JsonObject item = element.getAsJsonObject();
                // Name and url are read from the entry itself, not from the feature's settings.
                audio.add(new AlarmAudio(getSettingString("name", item), getSettingString("url", item)));
            }
        }
        return audio;
    }
}
