package com.quavaren.push

import android.content.Context
import android.util.Log
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.quavaren.push.model.PushWorkResult
import java.io.IOException

/**
 * One request of a push worker to the hub, reported through Jacapush.logPushWorkResult. A request
 * that fails for want of a network is retried up to MAX_ATTEMPTS times; an error answer of the hub
 * fails at once, since trying again would give the same answer.
 */
abstract class PushWorker(context: Context, params: WorkerParameters, private val name: String) : Worker(context, params) {

    /**
     * Marks an error answer of the hub, which doWork never retries.
     */
    class HubError(message: String) : Exception(message)

    /**
     * Makes the request and stores its answer; returns what to report.
     */
    abstract fun callHub(jacapush: Jacapush): String

    override fun doWork(): Result {
        val jacapush = Jacapush.getInstance()
        return try {
            // On success the report is the text callHub returned.
            jacapush.logPushWorkResult(PushWorkResult(name, true, callHub(jacapush)))
            Result.success()
        } catch (ex: HubError) {
            Log.w(Jacapush.TAG, "$name failed: ${ex.message}")
            jacapush.logPushWorkResult(PushWorkResult(name, false, ex.message))
            Result.failure()
        } catch (ex: IOException) {
            Log.w(Jacapush.TAG, "$name failed: ${ex.message}")
            jacapush.logPushWorkResult(PushWorkResult(name, false, ex.message))
            // runAttemptCount is 0 on the first run. Retrying stops once it reaches MAX_ATTEMPTS,
            // and the run then fails.
            if (runAttemptCount < Jacapush.MAX_ATTEMPTS) Result.retry() else Result.failure()
        }
    }
}
