package com.quavaren.push.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/**
 * A push topic of the app as the hub lists it, with this device's subscription. While a change of
 * the subscription is on its way to the hub, pendingSubscribed holds the state asked for.
 */
@Entity(tableName = "topics")
public class Topic {

    @PrimaryKey
    @NonNull
    public String topicId = "";
    public String displayName;
    public boolean subscribed;
    /**
     * Boxed so that the column can be NULL, meaning no change is pending.
     */
    public Boolean pendingSubscribed;

    public Topic() {
    }

    @Ignore
    public Topic(@NonNull String topicId, String displayName, boolean subscribed, Boolean pendingSubscribed) {
        this.topicId = topicId;
        this.displayName = displayName;
        this.subscribed = subscribed;
        this.pendingSubscribed = pendingSubscribed;
    }

    @NonNull
    public String getTopicId() {
        return topicId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    /**
     * Null when no change is pending.
     */
    public Boolean getPendingSubscribed() {
        return pendingSubscribed;
    }

    public Topic withSubscribed(boolean subscribed) {
        // A copy with the same pending state; this topic is left unchanged.
        return new Topic(topicId, displayName, subscribed, pendingSubscribed);
    }

    @NonNull
    @Override
    public String toString() {
        return "Topic{" + topicId + ", subscribed=" + subscribed + ", pending=" + pendingSubscribed + '}';
    }
}
