/*
 * Holds the Instreamatic ad placement values read from a JSON settings object through Feature's
 * lookup helpers. Instances act as value objects: equality and hashing cover the four string
 * fields, while limit is carried alongside and shown only by toString.
 */
package com.quavaren.wallaby.data;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;
import com.quavaren.wallaby.feature.Feature;

import java.util.Objects;

public class InstreamaticSettings {

    public final String siteId;
    public final String playerId;
    public final String region;
    public final String adType;
    public final int limit;

    /**
     * Takes limit from the same settings object under the key "limit".
     */
    public InstreamaticSettings(JsonObject settings) {
        this(settings, Feature.getSettingInt("limit", settings));
    }

    /**
     * Lets a caller supply limit from elsewhere while the four string fields still come from
     * settings.
     */
    public InstreamaticSettings(JsonObject settings, int limit) {
        siteId = Feature.getSettingString("siteID", settings);
        playerId = Feature.getSettingString("playerID", settings);
        region = Feature.getSettingString("region", settings);
        adType = Feature.getSettingString("adtype", settings);
        this.limit = limit;
    }

    /**
     * limit is left out, so two instances that differ only in limit are equal. Any field added
     * here must also go into hashCode to keep the two consistent.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (other == null || getClass() != other.getClass()) return false;
        InstreamaticSettings that = (InstreamaticSettings) other;
        return Objects.equals(siteId, that.siteId) &&
                Objects.equals(playerId, that.playerId) &&
                Objects.equals(region, that.region) &&
                Objects.equals(adType, that.adType);
    }

    @Override
    public int hashCode() {
        return Objects.hash(siteId, playerId, region, adType);
    }

    @NonNull
    @Override
    public String toString() {
        return "InstreamaticSettings{" +
                "siteId='" + siteId + '\'' +
                ", playerId='" + playerId + '\'' +
                ", region='" + region + '\'' +
                ", adType='" + adType + '\'' +
                ", limit=" + limit +
                '}';
    }
}
