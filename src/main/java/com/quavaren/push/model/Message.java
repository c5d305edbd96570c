package com.quavaren.push.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;

/**
 * A push message: its text, and optionally a link to open and an image to show.
 */
public class Message implements Parcelable {

    public final String body;
    public final String linkUrl;
    public final String mediaUrl;

    public Message(String body, String linkUrl, String mediaUrl) {
        this.body = body;
        this.linkUrl = linkUrl;
        this.mediaUrl = mediaUrl;
    }

    /**
     * Reads the data of a messaging service message: "body", "link_url" and "media_url".
     */
    public static Message fromData(Map<String, String> data) {
        // A missing key gives null, so any of the three fields may be null.
        return new Message(data.get("body"), data.get("link_url"), data.get("media_url"));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the reads in createFromParcel: body, link, media.
        dest.writeString(body);
        dest.writeString(linkUrl);
        dest.writeString(mediaUrl);
    }

    public static final Creator<Message> CREATOR = new Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel src) {
            // Java evaluates the arguments left to right, so the strings are read in the order
            // they were written.
            return new Message(src.readString(), src.readString(), src.readString());
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };
}
