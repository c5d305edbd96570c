package com.quavaren.wallaby.data;

/**
 * One episode of an audio feed, read from an RSS item.
 */
public class FeedItem {
    public final String title;
    /**
     * Held as the text read; nothing here parses it.
     */
    public final String date;
    public final String audioUrl;
    public final String imageUrl;

    public FeedItem(String title, String date, String audioUrl, String imageUrl) {
        this.title = title;
        this.date = date;
        this.audioUrl = audioUrl;
        this.imageUrl = imageUrl;
    }
}
