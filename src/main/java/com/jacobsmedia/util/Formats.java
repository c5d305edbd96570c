/*
 * Formats a count of seconds as a clock string, e.g. 125 gives "2:05" and 3725 gives "1:02:05".
 * Locale.US keeps the digits ASCII in any device language.
 */
package com.jacobsmedia.util;

import java.util.Locale;

public final class Formats {

    private Formats() {
    }

    /**
     * "m:ss" under an hour, "h:mm:ss" from an hour on.
     */
    public static String formatTime(long seconds) {
        final long hours = seconds / 3600;
        final long minutes = (seconds % 3600) / 60;
        final long secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%d:%02d", minutes, secs);
    }
}
