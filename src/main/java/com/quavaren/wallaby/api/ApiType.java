package com.quavaren.wallaby.api;

import java.util.Locale;

/**
 * The outside services that the config can name, by their lowercase names ("jacapush", ...).
 */
public enum ApiType {
    JACAPUSH,
    APTIVADA,
    GIGYA,
    TRITON,
    WEATHER;

    /**
     * Null for a missing or unknown name.
     */
    public static ApiType fromName(String name) {
        if (name != null) {
            for (ApiType type : values()) {
                // The match ignores case, so "Triton" gives TRITON. Locale.US keeps "i" from
                // upper-casing to a dotted capital in locales such as Turkish.
                if (type.name().equals(name.toUpperCase(Locale.US))) {
                    return type;
                }
            }
        }
        return null;
    }
}
