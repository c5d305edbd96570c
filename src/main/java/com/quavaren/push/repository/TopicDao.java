/*
 * Room access to the topics table: live and one-shot reads, counts, single-column updates, and two
 * transactions built from them. updatePendingTopics records the changes the user asked for, and
 * replaceTopics swaps in the hub's list while carrying each topic's pending change over.
 */
package com.quavaren.push.repository;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Transaction;

import com.quavaren.push.model.Topic;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Dao
public abstract class TopicDao {

    @Query("SELECT COUNT(*) FROM topics")
    public abstract int getCount();

    @Query("SELECT * FROM topics ORDER BY displayName")
    public abstract LiveData<List<Topic>> getAll();

    @Query("SELECT * FROM topics")
    public abstract List<Topic> getAllNow();

    @Query("SELECT COUNT(*) FROM topics WHERE pendingSubscribed IS NOT NULL")
    public abstract int getPendingCount();

    @Query("UPDATE topics SET pendingSubscribed = NULL")
    public abstract void clearPendingSubscriptions();

    @Query("UPDATE topics SET pendingSubscribed = :pendingSubscribed WHERE topicId = :topicId")
    public abstract void setPendingSubscribed(String topicId, boolean pendingSubscribed);

    @Query("UPDATE topics SET subscribed = :subscribed WHERE topicId = :topicId")
    public abstract void updateSubscribed(String topicId, boolean subscribed);

    @Query("DELETE FROM topics")
    public abstract void deleteAll();

    @Insert
    public abstract void insertAll(List<Topic> topics);

    /**
     * Marks each topic's subscribed state as the one asked for and not yet confirmed by the hub.
     */
    @Transaction
    public void updatePendingTopics(List<Topic> topics) {
        // Each topic's subscribed value becomes its pendingSubscribed; topics not in the table
        // match no row and are skipped.
        for (Topic topic : topics) {
            setPendingSubscribed(topic.topicId, topic.subscribed);
        }
    }

    /**
     * Stores the hub's topics in place of the old ones; a change still pending stays pending.
     */
    @Transaction
    public void replaceTopics(List<Topic> topics) {
        // Keyed by topicId. E.g. a stored topic "news" with pending true and a hub list of news
        // and sports gives news pending true and sports pending null, because get returns null for
        // an unknown id.
        final Map<String, Boolean> pending = new HashMap<>();
        for (Topic topic : getAllNow()) {
            pending.put(topic.topicId, topic.pendingSubscribed);
        }
        for (Topic topic : topics) {
            topic.pendingSubscribed = pending.get(topic.topicId);
        }
        // Inside the transaction, readers never see the emptied table, and rows the hub no longer
        // lists are dropped. A duplicate id in the list makes insertAll's default abort strategy
        // throw, which rolls back the delete.
        deleteAll();
        insertAll(topics);
    }
}
