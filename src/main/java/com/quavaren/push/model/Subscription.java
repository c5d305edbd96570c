package com.quavaren.push.model;

import androidx.annotation.NonNull;

/**
 * One topic's subscription state, as it goes to and comes from the hub.
 */
public class Subscription {

    public final String topicId;
    public final boolean subscribed;

    public Subscription(String topicId, boolean subscribed) {
        this.topicId = topicId;
        this.subscribed = subscribed;
    }

    @NonNull
    @Override
    public String toString() {
        // For example "news=true", as it shows in an update's report.
        return topicId + "=" + subscribed;
    }
}
