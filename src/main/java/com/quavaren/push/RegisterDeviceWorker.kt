package com.quavaren.push

import android.content.Context
import android.util.Log
import androidx.work.Data
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.quavaren.push.model.DeviceRegistration
import com.quavaren.push.model.PushWorkResult
import java.io.IOException

/**
 * Sends this device's messaging token to the hub, with the device id, package, version and device
 * type.
 */
class RegisterDeviceWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        val jacapush = Jacapush.getInstance()
        val registration = DeviceRegistration(jacapush.deviceId, inputData.getString(KEY_TOKEN),
                jacapush.packageName, jacapush.versionName, Jacapush.DEVICE_TYPE)
        return try {
            val response = jacapush.pushApi.registerDevice(registration).execute()
            if (!response.isSuccessful) return failed(jacapush, "HTTP ${response.code()}")
            jacapush.logPushWorkResult(PushWorkResult(NAME, true, jacapush.deviceId))
            Result.success()
        } catch (ex: IOException) {
            Log.w(Jacapush.TAG, "device registration failed: ${ex.message}")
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
        const val NAME = "register device"
        const val KEY_TOKEN = "com.quavaren.push.TOKEN"

        fun dataForToken(token: String): Data = Data.Builder().putString(KEY_TOKEN, token).build()
    }
}
