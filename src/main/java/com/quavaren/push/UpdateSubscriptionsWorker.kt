/*
 * Worker that reads a SubscriptionUpdate from its JSON input, posts it to the hub, and writes back
 * the subscribed state the hub returns for each topic. A failed status or a null body throws
 * HubError; only topics listed in the answer change in the table.
 */
package com.quavaren.push

import android.content.Context
import androidx.work.WorkerParameters
import com.quavaren.push.model.SubscriptionUpdate

/**
 * Sends subscription changes to the hub and stores the subscriptions that it then holds.
 */
class UpdateSubscriptionsWorker(context: Context, params: WorkerParameters) : PushWorker(context, params, NAME) {

    override fun callHub(jacapush: Jacapush): String {
        val update = SubscriptionUpdate.fromWorkData(inputData)
        val response = jacapush.pushApi.updateSubscriptions(update).execute()
        val subscriptions = response.body()
        if (!response.isSuccessful || subscriptions == null) throw HubError("HTTP ${response.code()}")
        subscriptions.forEach { jacapush.topicDao.updateSubscribed(it.topicId, it.subscribed) }
        // Reports the update's toString, e.g. "SubscriptionUpdate{id, [news=true]}".
        return "$update"
    }

    companion object {
        const val NAME = "update subscriptions"
    }
}
