/*
 * Immutable name-and-address pair for an alarm sound, compared by value and carried between
 * components in a Parcel.
 */
package com.quavaren.wallaby.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * A sound the alarm can play: its name in the list and the stream or file address to play.
 */
public class AlarmAudio implements Parcelable {

    public final String name;
    public final String url;

    public AlarmAudio(String name, String url) {
        this.name = name;
        this.url = url;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        // Uses getClass rather than instanceof, so an instance of a subclass never equals a plain
        // AlarmAudio.
        if (other == null || getClass() != other.getClass()) return false;
        AlarmAudio that = (AlarmAudio) other;
        return Objects.equals(name, that.name) && Objects.equals(url, that.url);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order, name then url, must match the read order in createFromParcel.
        dest.writeString(name);
        dest.writeString(url);
    }

    public static final Creator<AlarmAudio> CREATOR = new Creator<AlarmAudio>() {
        @Override
        public AlarmAudio createFromParcel(Parcel src) {
            // Java evaluates arguments left to right, so the first string read becomes name and
            // the second becomes url.
            return new AlarmAudio(src.readString(), src.readString());
        }

        @Override
        public AlarmAudio[] newArray(int size) {
            return new AlarmAudio[size];
        }
    };
}
