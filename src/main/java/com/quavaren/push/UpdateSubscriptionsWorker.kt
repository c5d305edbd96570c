package com.quavaren.push

import android.content.Context
import android.util.Log
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.quavaren.push.model.PushWorkResult
import com.quavaren.push.model.SubscriptionUpdate
import java.io.IOException

/**
 * Sends subscription changes to the hub and stores the subscriptions that it then holds.
 */
class UpdateSubscriptionsWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        val jacapush = Jacapush.getInstance()
        return try {
            val update = SubscriptionUpdate.fromWorkData(inputData)
            val response = jacapush.pushApi.updateSubscriptions(update).execute()
            val subscriptions = response.body()
            if (!response.isSuccessful || subscriptions == null) return failed(jacapush, "HTTP ${response.code()}")
            subscriptions.forEach { jacapush.topicDao.updateSubscribed(it.topicId, it.subscribed) }
            jacapush.logPushWorkResult(PushWorkResult(NAME, true, "$update"))
            Result.success()
        } catch (ex: IOException) {
            Log.w(Jacapush.TAG, "subscription update failed: ${ex.message}")
            jacapush.logPushWorkResult(PushWorkResult(NAME, false, ex.message))
            if (runAttemptCount < Jacapush.MAX_ATTEMPTS) Result.retry() else Result.failure()
        }
    }

    /**
     * The hub answered with an error: trying again would give the same answer.
     */
    private fun failed(jacapush: Jacapush, message: String): Result {
        Log.w(Jacapush.TAG, "$NAME failed: $message")
        jacapush.logPushWorkResult(PushWorkResult(NAME, false, message))
        return Result.failure()
    }

    companion object {
        const val NAME = "update subscriptions"
    }
}
