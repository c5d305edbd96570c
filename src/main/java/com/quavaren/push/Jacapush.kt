/*
 * Keeps one shared push client that registers the device for push, syncs and updates topic
 * subscriptions, and shows push notifications. Builder fills in defaults for any dependency not
 * set, and the constructor uses them to build a Room topic DAO, a Retrofit API and the
 * notification channel. Server calls are queued as WorkManager unique work, one name per kind of
 * job, and the subscription work's state is turned into a LiveData status. The last topic sync
 * time is kept in shared preferences and in memory. initialize must run once before getInstance,
 * or getInstance throws.
 */
package com.quavaren.push

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.os.Build
import android.text.format.DateUtils
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.room.Room
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.google.firebase.messaging.FirebaseMessaging
import com.quavaren.push.model.Message
import com.quavaren.push.model.PushWorkResult
import com.quavaren.push.model.Status
import com.quavaren.push.model.Subscription
import com.quavaren.push.model.SubscriptionUpdate
import com.quavaren.push.model.Topic
import com.quavaren.push.repository.PushDatabase
import com.quavaren.push.repository.TopicDao
import com.jakewharton.picasso.OkHttp3Downloader
import com.sagacom.theriver981.R
import com.squareup.moshi.Moshi
import com.squareup.picasso.Picasso
import java.io.IOException
import java.util.Random
import java.util.UUID
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * Takes ready-made dependencies; the shared instance is built only through Builder via initialize,
 * which the internal constructor enforces outside this module.
 */
class Jacapush internal constructor(
        context: Context,
        val packageName: String,
        client: OkHttpClient,
        moshi: Moshi,
        picasso: Picasso,
        private val executor: Executor,
        baseUrl: String) {

    /**
     * Collects optional settings; build replaces each one still null with a default, so only the
     * context is required.
     */
    class Builder(private val context: Context) {

        private var okHttpClient: OkHttpClient? = null
        private var picasso: Picasso? = null
        private var packageName: String? = null
        private var moshi: Moshi? = null
        /**
         * Defaults to a cached thread pool, which runs the DAO calls and the topic staleness check
         * away from the caller's thread.
         */
        private var executor: ExecutorService? = null
        private var baseUrl: String? = null

        fun packageName(packageName: String): Builder {
            this.packageName = packageName
            return this
        }

        fun baseUrl(baseUrl: String): Builder {
            this.baseUrl = baseUrl
            return this
        }

        fun build(): Jacapush {
            if (packageName == null) {
                packageName = context.packageName
            }

            if (okHttpClient == null) {
                okHttpClient = OkHttpClient.Builder().build()
            }

            if (picasso == null) {
                picasso = Picasso.Builder(context)
                        .downloader(OkHttp3Downloader(okHttpClient!!))
                        .build()
            }

            // Applied after Picasso is created, so the client handed to Picasso's downloader above
            // doesn't get these 60-second timeouts; only Retrofit's client does.
            okHttpClient = okHttpClient!!.newBuilder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .build()

            if (moshi == null) {
                moshi = Moshi.Builder().build()
            }

            if (executor == null) {
                executor = Executors.newCachedThreadPool()
            }

            if (baseUrl == null) {
                baseUrl = "https://hub.pushservice.example/"
            }

            return Jacapush(context, packageName!!, okHttpClient!!, moshi!!, picasso!!, executor!!, baseUrl!!)
        }
    }

    interface MessageHandler {
        fun onMessageReceived(message: Message): Boolean
    }

    interface PushLinkHandler {
        fun openPushLink(url: String)
    }

    interface PushResultLogger {
        fun onPushWorkResult(result: PushWorkResult)
    }

    private val sharedPreferences: SharedPreferences =
            context.getSharedPreferences("com.quavaren.push.settings", Context.MODE_PRIVATE)
    private val workManager: WorkManager = WorkManager.getInstance(context)

    internal val topicDao: TopicDao
    internal val pushApi: PushApi
    internal val picasso: Picasso
    internal val deviceId: String
    internal val versionName: String?

    private val _lastTopicSync: MutableLiveData<Long>
    val lastTopicSync: LiveData<Long>
        get() = _lastTopicSync

    val subscriptionStatus: LiveData<Status>

    val lastLogMessage: MutableLiveData<String>

    private val random = Random()

    /**
     * Next notification ID; showNotification hands out values 10 through 1023 and then wraps back
     * to 10.
     */
    private var notificationId = 10

    /**
     * In-memory copy of the LAST_TOPIC_SYNC preference, read by getTopicsRunnable to decide
     * whether topics are stale.
     */
    private var topicTimestamp: Long = 0

    private val messageHandler: MessageHandler? = null
    private val pushResultLogger: PushResultLogger? = null

    /**
     * Queues a topic fetch when the last sync is over an hour old or no topics are stored; a
     * timestamp of 0 (never synced) is always stale. It runs on the executor because getCount
     * queries the database.
     */
    private val getTopicsRunnable = Runnable {
        if (topicTimestamp + DateUtils.HOUR_IN_MILLIS < System.currentTimeMillis() || topicDao.getCount() == 0) {
            Log.d(TAG, "enqueue get topics")
            enqueue(GetTopicsWorker::class.java, GetTopicsWorker.data(), BackoffPolicy.LINEAR, 60000L,
                    "com.quavaren.push.GET_TOPICS")
        }
    }

    init {
        topicDao = Room.databaseBuilder(context.applicationContext, PushDatabase::class.java, "com.quavaren.push.database")
                .fallbackToDestructiveMigration()
                .build()
                .topicDao()

        pushApi = Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(MoshiConverterFactory.create(moshi))
                .client(client)
                .build()
                .create(PushApi::class.java)
        this.picasso = picasso

        // If InstanceId throws IOException, a random UUID is used for this instance, and that ID
        // is sent with subscription updates.
        deviceId = try {
            InstanceId.get(context)
        } catch (ex: IOException) {
            Log.w(TAG, "IOException getting device ID: ${ex.message}", ex)
            UUID.randomUUID().toString()
        }

        var packageInfo: PackageInfo? = null
        try {
            packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        } catch (ex: PackageManager.NameNotFoundException) {
            Log.w(TAG, "NameNotFoundException getting package info for version name: ${ex.message}", ex)
        }

        // Falls back to "unknown" when the package lookup fails; the lookup uses the context's
        // package name, not the builder's packageName.
        versionName = if (packageInfo != null) packageInfo.versionName else "unknown"

        _lastTopicSync = MutableLiveData()
        // A stored 0 means no sync has happened yet, so the LiveData is left without a value and
        // observers get nothing until maybeUpdateTopicSyncTime posts one.
        val lastSync = sharedPreferences.getLong("LAST_TOPIC_SYNC", 0)
        if (lastSync > 0) {
            _lastTopicSync.value = lastSync
        }
        topicTimestamp = lastSync

        val getTopicsWorkInfo = workManager.getWorkInfosForUniqueWorkLiveData("com.quavaren.push.GET_TOPICS")
        getTopicsWorkInfo.map { workInfos ->
            if (workInfos != null && !workInfos.isEmpty()) {
                workInfos.forEach { workInfo ->
                    Log.d(TAG, "observed topic work info ${workInfo.id} (${workInfo.runAttemptCount}): ${workInfo.state}")
                }
                // The first unfinished or failed work decides the status
                workInfos.fold(Status.NONE) { accumulator, workInfo ->
                    when {
                        workInfo.state.isFinished && workInfo.state != WorkInfo.State.FAILED -> accumulator
                        accumulator != Status.NONE -> accumulator
                        workInfo.state == WorkInfo.State.FAILED || workInfo.state == WorkInfo.State.ENQUEUED && workInfo.runAttemptCount > 0 -> Status.ERROR
                        else -> Status.LOADING
                    }
                }
            } else {
                Log.d(TAG, "observed topic work infos: null or empty")
                Status.NONE
            }
        }

        // The mapping runs on the main thread, and only while subscriptionStatus has an active
        // observer. It reduces the unique work's infos to a status and an in-progress flag.
        subscriptionStatus = workManager.getWorkInfosForUniqueWorkLiveData("com.quavaren.push.SUBSCRIPTION_WORK").map { workInfos ->
            val subscriptionState =
                    if (workInfos != null && !workInfos.isEmpty()) {
                        workInfos.forEach { workInfo ->
                            Log.d(TAG, "observed subscription work info ${workInfo.id} (${workInfo.runAttemptCount}): ${workInfo.state}")
                        }
                        // In progress while any work is neither finished nor failed; the first such or failed work decides the status
                        workInfos.fold(Pair(false, Status.NONE)) { result, workInfo ->
                            val (updateInProgress, accumulator) = result
                            // Trace: [FAILED, ENQUEUED] gives (false, ERROR) and then (true,
                            // ERROR), because ENQUEUED isn't FAILED. [SUCCEEDED] stays (false,
                            // NONE). [RUNNING] gives (true, LOADING).
                            when {
                                workInfo.state.isFinished && workInfo.state != WorkInfo.State.FAILED -> result
                                accumulator != Status.NONE -> Pair(updateInProgress || workInfo.state != WorkInfo.State.FAILED, accumulator)
                                workInfo.state == WorkInfo.State.FAILED -> Pair(updateInProgress, Status.ERROR)
                                else -> Pair(true, Status.LOADING)
                            }
                        }
                    } else {
                        Log.d(TAG, "observed subscription work infos: null or empty")
                        Pair(false, Status.NONE)
                    }

            val (updateInProgress, status) = subscriptionState
            // Once no subscription work is pending or running, the pending-subscription rows are
            // cleared. This is handed to the executor because the mapping runs on the main thread
            // and the DAO call queries the database.
            if (!updateInProgress) {
                Log.d(TAG, "no pending subscriptions in progress")
                executor.execute(topicDao::clearPendingSubscriptions)
            }

            status
        }

        lastLogMessage = MutableLiveData()
        lastLogMessage.value = ""

        workManager.getWorkInfosForUniqueWorkLiveData("com.quavaren.push.REGISTER_WORK")

        // Notification channels exist only from API 26. Creating the channel again on each
        // construction is allowed, and only the name and description of an existing channel are
        // updated.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
            notificationManager?.createNotificationChannel(
                    NotificationChannel(context.getString(R.string.push_notification_channel_id),
                            context.getString(R.string.push_notification_channel_name), NotificationManager.IMPORTANCE_DEFAULT)
                            .apply {
                                description = context.getString(R.string.push_notification_channel_description)
                            }
            )
        }

        Log.d(TAG, "initialized: $packageName $versionName $deviceId")

        // Fetches the registration token asynchronously and queues device registration only when
        // the fetch succeeds; a failed fetch is not retried here.
        FirebaseMessaging.getInstance().token.addOnCompleteListener { t -> if (t.isSuccessful) registerDevice(t.result) }
    }

    /**
     * Each request needs a connected network. REPLACE cancels any pending or running work with the
     * same unique name, so only the latest input data, such as the newest token or subscription
     * list, is sent.
     */
    private fun enqueue(workerClass: Class<out ListenableWorker>, inputData: Data, backoffPolicy: BackoffPolicy,
            backoffDelayMillis: Long, uniqueWorkName: String) {
        val constraints = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
        val workRequest = OneTimeWorkRequest.Builder(workerClass)
                .setBackoffCriteria(backoffPolicy, backoffDelayMillis, TimeUnit.MILLISECONDS)
                .setConstraints(constraints)
                .setInputData(inputData)
                .build()
        workManager.enqueueUniqueWork(uniqueWorkName, ExistingWorkPolicy.REPLACE, workRequest)
    }

    /**
     * Runs the staleness check in the background and returns Room's LiveData at once, so the
     * observer sees fetched topics once the worker stores them.
     */
    fun getTopics(): LiveData<List<Topic>> {
        executor.execute(getTopicsRunnable)
        return topicDao.getAll()
    }

    /**
     * Returns true only when the intent carries a Message with a non-empty link, after passing
     * that link to handler; otherwise the caller should handle the intent itself.
     */
    fun handleIntent(intent: Intent, handler: PushLinkHandler): Boolean {
        if (intent.hasExtra(EXTRA_PUSH_MESSAGE)) {
            val extras = intent.extras
            if (extras != null) {
                // The Bundle needs the class loader that knows Message before getParcelable can
                // unmarshal it.
                extras.classLoader = Message::class.java.classLoader
                val message = extras.getParcelable<Message>(EXTRA_PUSH_MESSAGE)
                val linkUrl = message?.linkUrl
                if (message != null && !linkUrl.isNullOrEmpty()) {
                    handler.openPushLink(linkUrl)
                    return true
                }
            }
        }

        return false
    }

    fun isEnabled(): Boolean {
        // Push counts as enabled until setEnabled(false) has been stored.
        return sharedPreferences.getBoolean(PREF_PUSH_ENABLED, true)
    }

    fun setEnabled(enabled: Boolean) {
        sharedPreferences.edit().putBoolean(PREF_PUSH_ENABLED, enabled).apply()
    }

    fun logPushWorkResult(result: PushWorkResult) {
        pushResultLogger?.onPushWorkResult(result)
    }

    /**
     * Records a sync only when no subscription change is still pending, so the shown sync time
     * never covers unsent changes. It calls the DAO synchronously and must run off the main
     * thread. postValue is used so any thread may call it.
     */
    fun maybeUpdateTopicSyncTime() {
        if (topicDao.getPendingCount() == 0) {
            val now = System.currentTimeMillis()
            sharedPreferences.edit().putLong("LAST_TOPIC_SYNC", now).apply()
            topicTimestamp = now
            _lastTopicSync.postValue(now)
        }
    }

    fun registerDevice(token: String) {
        Log.d(TAG, "enqueue device registration")
        val data = RegisterDeviceWorker.dataForToken(token)
        enqueue(RegisterDeviceWorker::class.java, data, BackoffPolicy.LINEAR, 60000L, "com.quavaren.push.REGISTER_WORK")
    }

    /**
     * Shows a notification for the message, with its media image when that can be loaded.
     */
    fun showNotification(context: Context, message: Message) {
        // On API 33 and later without POST_NOTIFICATIONS granted, it returns without showing
        // anything and without using up a notification ID.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) !=
                PackageManager.PERMISSION_GRANTED) {
            return
        }

        // Locked on the class so concurrent callers get distinct IDs. The post-increment returns
        // the old value: 10 is returned first, and when the counter reaches 1024 it resets and 10
        // is returned again.
        val notificationId = synchronized(Jacapush::class.java) {
            if (this.notificationId > 1023) this.notificationId = 10

            this.notificationId++
        }

        val intent = NotificationActivity.create(context, message)
        // The request code equals the notification ID. PendingIntents with different request codes
        // stay separate, so FLAG_UPDATE_CURRENT doesn't overwrite an earlier notification's
        // message extras.
        val pendingIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val builder = NotificationCompat.Builder(context, context.getString(R.string.push_notification_channel_id))
                .setAutoCancel(true)
                .setContentText(message.body)
                .setLargeIcon(BitmapFactory.decodeResource(context.resources, R.drawable.icon_channel_airplay))
                .setShowWhen(true)
                .setSmallIcon(R.drawable.ic_stat_notification)
                .setStyle(NotificationCompat.BigTextStyle().bigText(message.body))
                .setContentIntent(pendingIntent)
                .setColor(ContextCompat.getColor(context, R.color.colorPrimary))

        // Only a media URL with non-whitespace text is loaded; otherwise the BigTextStyle set
        // above stays.
        if (!message.mediaUrl.isNullOrEmpty() && !message.mediaUrl!!.trim().isEmpty()) {
            var imageLoadException: Exception? = null
            try {
                // Picasso's get() loads synchronously and rejects the main thread, so a message
                // with media must be shown from a background thread. A failed load is logged and
                // the text style is kept.
                val bitmap = picasso.load(message.mediaUrl).get()
                builder.setStyle(NotificationCompat.BigPictureStyle().bigPicture(bitmap))
            } catch (ex: IOException) {
                imageLoadException = ex
            } catch (ex: IllegalArgumentException) {
                imageLoadException = ex
            }

            if (imageLoadException != null) {
                Log.w(TAG, "Error loading push image: <${message.mediaUrl}>", imageLoadException)
            }
        }

        NotificationManagerCompat.from(context).notify(notificationId, builder.build())
    }

    /**
     * An empty list does nothing. Otherwise the topics are marked pending in the database on the
     * executor and a subscription update is queued with exponential backoff from 10 seconds. The
     * database write and the enqueue are not ordered relative to each other.
     */
    fun updateSubscriptions(context: Context, topics: List<Topic>) {
        if (!topics.isEmpty()) {
            executor.execute { topicDao.updatePendingTopics(topics) }
            // Sends each topic's current subscribed flag, so the update holds the full desired
            // state of the given topics rather than a difference.
            val subscriptions = topics.map { Subscription(it.topicId, it.isSubscribed) }
            val update = SubscriptionUpdate(deviceId, subscriptions)
            Log.d(TAG, "updateSubscriptions: $update")
            Log.d(TAG, "enqueue subscription update")
            val data = update.toWorkData()
            enqueue(UpdateSubscriptionsWorker::class.java, data, BackoffPolicy.EXPONENTIAL, 10000L,
                    "com.quavaren.push.SUBSCRIPTION_WORK")
        }
    }

    companion object {
        const val TAG = "Jacapush"
        const val EXTRA_PUSH_MESSAGE = "com.quavaren.push.EXTRA_PUSH_MESSAGE"
        const val PREF_PUSH_ENABLED = "com.quavaren.push.PREF_PUSH_ENABLED"
        /** A worker whose request fails for want of a network tries this many times. */
        const val MAX_ATTEMPTS = 3

        /**
         * Built once when the companion is first loaded, from the OS release and device model.
         */
        internal val DEVICE_TYPE = "Android ${Build.VERSION.RELEASE} - ${Build.MODEL}"

        @Volatile
        private var __instance: Jacapush? = null

        @JvmStatic
        fun getInstance(): Jacapush {
            if (__instance == null) {
                synchronized(Jacapush::class.java) {
                    if (__instance == null) throw IllegalStateException("Jacapush.getInstance() called before initialized.")
                }
            }

            return __instance!!
        }

        @JvmStatic
        fun initialize(builder: Builder) {
            if (__instance == null) {
                synchronized(Jacapush::class.java) {
                    if (__instance != null) throw IllegalStateException("Already initialized.")
                    __instance = builder.build()
                }
            }
        }
    }
}
