package com.quavaren.wallaby.feature;

import android.content.SharedPreferences;

/**
 * The sleep timer's setting: minutes until the stream stops, 0 when off.
 */
public final class SleepTimer {
    public static final String PREF_SLEEP_TIMER = "com.quavaren.wallaby.SLEEP_TIMER";

    private SleepTimer() {
    }

    public static int getSetting(SharedPreferences preferences) {
        // Gives 0, meaning off, when the setting was never stored.
        return preferences.getInt(PREF_SLEEP_TIMER, 0);
    }

    public static void setSetting(SharedPreferences preferences, int minutes) {
        // apply writes to disk in the background. Reads through the same preferences see the new
        // value at once.
        preferences.edit().putInt(PREF_SLEEP_TIMER, minutes).apply();
    }
}
