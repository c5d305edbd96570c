/*
 * Room database holding only the topics table, at version 1, with schema export turned off.
 */
package com.quavaren.push.repository;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.quavaren.push.model.Topic;

@Database(entities = {Topic.class}, version = 1, exportSchema = false)
public abstract class PushDatabase extends RoomDatabase {
    public abstract TopicDao topicDao();
}
