/*
 * Worker that fetches the topic list from the hub in a blocking call and stores it through
 * TopicDao.replaceTopics. A failed status or a null body throws HubError, so PushWorker fails at
 * once; a network IOException passes up to PushWorker and is retried.
 */
package com.quavaren.push

import android.content.Context
import androidx.work.Data
import androidx.work.WorkerParameters

/**
 * Fetches the package's topics with this device's subscriptions from the hub and stores them.
 */
class GetTopicsWorker(context: Context, params: WorkerParameters) : PushWorker(context, params, NAME) {

    override fun callHub(jacapush: Jacapush): String {
        val response = jacapush.pushApi.getTopics(jacapush.packageName, jacapush.deviceId).execute()
        val topics = response.body()
        if (!response.isSuccessful || topics == null) throw HubError("HTTP ${response.code()}")
        jacapush.topicDao.replaceTopics(topics)
        jacapush.maybeUpdateTopicSyncTime()
        return "${topics.size} topics"
    }

    companion object {
        const val NAME = "get topics"

        fun data(): Data = Data.EMPTY
    }
}
