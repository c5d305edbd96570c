/*
 * Describes a splash ad as deserialized by Gson, with the wifionly key mapped to wifiOnly, and
 * lets it travel between Android components as a Parcelable. The top-level object keeps the type
 * code, hour limit and Wi-Fi flag. The nested InternalSettings carries the links, timeout and ad
 * unit, and the getters reach into it, returning null or 0 when it is absent. Both classes write
 * and read their fields in a fixed order and define equals and hashCode over all of their fields.
 */
package com.quavaren.wallaby.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SplashAdSettings implements Parcelable {

    public int type;
    public int limitHours;
    @SerializedName("wifionly")
    public boolean wifiOnly;
    public InternalSettings settings;

    public int getLimitHours() {
        return limitHours;
    }

    public String getImageLink() {
        return settings != null ? settings.imageLink : null;
    }

    public String getVideoLink() {
        return settings != null ? settings.videoLink : null;
    }

    public String getWebLink() {
        return settings != null ? settings.webLink : null;
    }

    public String getWebLinkText() {
        return settings != null ? settings.webLinkText : null;
    }

    public String getLink() {
        return settings != null ? settings.link : null;
    }

    /**
     * Returns 0 when no nested settings exist, which a caller cannot tell apart from a configured
     * timeout of 0.
     */
    public int getTimeout() {
        return settings != null ? settings.timeout : 0;
    }

    public String getAdUnit() {
        return settings != null ? settings.adUnit : null;
    }

    /**
     * The three type checks are mutually exclusive, and any type other than 1, 2 or 3 makes all of
     * them false.
     */
    public boolean isDfp() {
        return 2 == type;
    }

    public boolean isInterstitial() {
        return 1 == type;
    }

    public boolean isQuavaren() {
        return 3 == type;
    }

    public boolean isWifiOnly() {
        return wifiOnly;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (other == null || getClass() != other.getClass()) return false;
        SplashAdSettings that = (SplashAdSettings) other;
        if (type != that.type) return false;
        if (limitHours != that.limitHours) return false;
        if (wifiOnly != that.wifiOnly) return false;
        // Delegates to InternalSettings.equals, which compares all seven fields, and treats two
        // null nested objects as equal.
        return settings != null ? settings.equals(that.settings) : that.settings == null;
    }

    @Override
    public int hashCode() {
        // Uses the usual 31-multiplier hash over the same four fields that equals compares, so
        // equal objects hash alike.
        int result = type;
        result = 31 * result + limitHours;
        result = 31 * result + (wifiOnly ? 1 : 0);
        result = 31 * result + (settings != null ? settings.hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (type, limitHours, wifiOnly, settings) must match the read order in
        // createFromParcel exactly, since a Parcel stores values by position without keys.
        dest.writeInt(type);
        dest.writeInt(limitHours);
        // The boolean is stored as an int, and createFromParcel turns only 1 back into true.
        dest.writeInt(wifiOnly ? 1 : 0);
        // A null settings is written as well, and readParcelable returns null for it on the
        // reading side.
        dest.writeParcelable(settings, 0);
    }

    public static final Creator<SplashAdSettings> CREATOR = new Creator<SplashAdSettings>() {
        @Override
        public SplashAdSettings createFromParcel(Parcel src) {
            SplashAdSettings settings = new SplashAdSettings();
            settings.type = src.readInt();
            settings.limitHours = src.readInt();
            settings.wifiOnly = src.readInt() == 1;
            // The class loader lets the Parcel find the CREATOR of InternalSettings when
            // unmarshalling.
            settings.settings = src.readParcelable(SplashAdSettings.class.getClassLoader());
            return settings;
        }

        @Override
        public SplashAdSettings[] newArray(int size) {
            return new SplashAdSettings[size];
        }
    };

    /**
     * Gson fills these fields by name from the nested settings object. None is set by a
     * constructor, so any string can be null and timeout stays 0 when absent.
     */
    public static class InternalSettings implements Parcelable {

        public String videoLink;
        public String webLink;
        public String imageLink;
        public String webLinkText;
        public String link;
        public int timeout;
        public String adUnit;

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (other == null || getClass() != other.getClass()) return false;

            InternalSettings that = (InternalSettings) other;

            // Each nullable string below is compared with the same pattern: two nulls count as
            // equal, a single null as unequal, and otherwise String.equals decides.
            if (timeout != that.timeout) return false;
            if (videoLink != null) {
                if (!videoLink.equals(that.videoLink)) return false;
            } else if (that.videoLink != null) {
                return false;
            }
            if (webLink != null) {
                if (!webLink.equals(that.webLink)) return false;
            } else if (that.webLink != null) {
                return false;
            }
            if (imageLink != null) {
                if (!imageLink.equals(that.imageLink)) return false;
            } else if (that.imageLink != null) {
                return false;
            }
            if (webLinkText != null) {
                if (!webLinkText.equals(that.webLinkText)) return false;
            } else if (that.webLinkText != null) {
                return false;
            }
            if (adUnit != null) {
                if (!adUnit.equals(that.adUnit)) return false;
            } else if (that.adUnit != null) {
                return false;
            }
            return link != null ? link.equals(that.link) : that.link == null;

        }

        @Override
        public int hashCode() {
            int result = videoLink != null ? videoLink.hashCode() : 0;
            result = 31 * result + (webLink != null ? webLink.hashCode() : 0);
            result = 31 * result + (imageLink != null ? imageLink.hashCode() : 0);
            result = 31 * result + (webLinkText != null ? webLinkText.hashCode() : 0);
            result = 31 * result + timeout;
            result = 31 * result + (adUnit != null ? adUnit.hashCode() : 0);
            result = 31 * result + (link != null ? link.hashCode() : 0);
            return result;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(videoLink);
            dest.writeString(webLink);
            dest.writeString(imageLink);
            dest.writeString(webLinkText);
            // timeout sits between webLinkText and adUnit here, and createFromParcel reads it in
            // that same slot. Reordering one side without the other shifts every later value.
            dest.writeInt(timeout);
            dest.writeString(adUnit);
            dest.writeString(link);
        }

        public static final Creator<InternalSettings> CREATOR = new Creator<InternalSettings>() {
            @Override
            public InternalSettings createFromParcel(Parcel src) {
                InternalSettings settings = new InternalSettings();
                settings.videoLink = src.readString();
                settings.webLink = src.readString();
                settings.imageLink = src.readString();
                settings.webLinkText = src.readString();
                settings.timeout = src.readInt();
                settings.adUnit = src.readString();
                settings.link = src.readString();
                return settings;
            }

            @Override
            public InternalSettings[] newArray(int size) {
                return new InternalSettings[size];
            }
        };
    }
}
