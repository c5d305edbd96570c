package com.quavaren.push

import android.content.Context
import android.util.Log
import androidx.work.Data
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.quavaren.push.model.PushWorkResult
import java.io.IOException

/**
 * Fetches the package's topics with this device's subscriptions from the hub and stores them.
 */
class GetTopicsWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        val jacapush = Jacapush.getInstance()
        return try {
            val response = jacapush.pushApi.getTopics(jacapush.packageName, jacapush.deviceId).execute()
            val topics = response.body()
            if (!response.isSuccessful || topics == null) return failed(jacapush, "HTTP ${response.code()}")
            jacapush.topicDao.replaceTopics(topics)
            jacapush.maybeUpdateTopicSyncTime()
            jacapush.logPushWorkResult(PushWorkResult(NAME, true, "${topics.size} topics"))
            Result.success()
        } catch (ex: IOException) {
            Log.w(Jacapush.TAG, "get topics failed: ${ex.message}")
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
        const val NAME = "get topics"

        fun data(): Data = Data.EMPTY
    }
}
