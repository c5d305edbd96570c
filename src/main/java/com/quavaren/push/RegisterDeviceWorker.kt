/*
 * Worker that registers with the hub the messaging token passed in its input data, which
 * dataForToken builds. Any failed HTTP status throws HubError and ends the work without retry; the
 * device id is returned as the text PushWorker reports.
 */
package com.quavaren.push

import android.content.Context
import androidx.work.Data
import androidx.work.WorkerParameters
import com.quavaren.push.model.DeviceRegistration

/**
 * Sends this device's messaging token to the hub, with the device id, package, version and device
 * type.
 */
class RegisterDeviceWorker(context: Context, params: WorkerParameters) : PushWorker(context, params, NAME) {

    override fun callHub(jacapush: Jacapush): String {
        // getString returns null when the input lacks KEY_TOKEN, so the work needs input built by
        // dataForToken.
        val registration = DeviceRegistration(jacapush.deviceId, inputData.getString(KEY_TOKEN),
                jacapush.packageName, jacapush.versionName, Jacapush.DEVICE_TYPE)
        val response = jacapush.pushApi.registerDevice(registration).execute()
        if (!response.isSuccessful) throw HubError("HTTP ${response.code()}")
        return jacapush.deviceId
    }

    companion object {
        const val NAME = "register device"
        const val KEY_TOKEN = "com.quavaren.push.TOKEN"

        fun dataForToken(token: String): Data = Data.Builder().putString(KEY_TOKEN, token).build()
    }
}
