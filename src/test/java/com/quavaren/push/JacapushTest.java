/*
 * Exercises Jacapush on Robolectric against a PushHub loaded from push-topics.json: device
 * registration, topic fetching and caching, subscription updates, notifications, the enabled flag
 * and worker result reports. Each test gets a new hub and, through TestSupport.startPush, a fresh
 * test WorkManager and Jacapush singleton, so no work or instance carries over between tests.
 * Jacapush enqueues unique work; the tests drive it with runWork, which meets the constraints and
 * waits for each request to run, then wait on LiveData or on what the hub recorded.
 */
package com.quavaren.push;

import static com.quavaren.TestSupport.await;
import static com.quavaren.TestSupport.awaitValue;
import static com.quavaren.TestSupport.runWork;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.LiveData;
import androidx.test.core.app.ApplicationProvider;
import androidx.work.WorkInfo;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.quavaren.TestSupport;
import com.quavaren.push.model.PushWorkResult;
import com.quavaren.push.model.Status;
import com.quavaren.push.model.Topic;
import com.quavaren.standin.PushHub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JacapushTest {

    private Context context;
    private PushHub hub;
    private Jacapush jacapush;

    @Before
    public void setUp() throws Exception {
        context = ApplicationProvider.getApplicationContext();
        // Jacapush is pointed at this hub's getUrl, so every request made in a test reaches this
        // hub.
        hub = (PushHub) new PushHub(Path.of("stubs/data/push-topics.json")).start(0);
        jacapush = TestSupport.startPush(context, hub.getUrl());
    }

    @After
    public void tearDown() {
        hub.stop();
    }

    /**
     * Takes the topics LiveData, runs GET_TOPICS, then waits until the list holds three topics,
     * the count these tests expect from the hub's data.
     */
    private List<Topic> fetchTopics() throws Exception {
        final LiveData<List<Topic>> topics = jacapush.getTopics();
        runWork(context, "com.quavaren.push.GET_TOPICS");
        return awaitValue(topics, list -> list.size() == 3);
    }

    /**
     * Linear search by topicId; null when no topic has that id.
     */
    private static Topic find(List<Topic> topics, String topicId) {
        for (Topic topic : topics) {
            if (topic.topicId.equals(topicId)) {
                return topic;
            }
        }
        return null;
    }

    @Test
    public void aNewTokenRegistersTheDeviceWithTheHub() throws Exception {
        // onNewToken enqueues the registration, and runWork then performs it, so the hub holds the
        // device only after both lines.
        Robolectric.setupService(PushMessagingService.class).onNewToken("token-1");
        runWork(context, "com.quavaren.push.REGISTER_WORK");
        // The hub keys devices by the app's InstanceId, so this lookup also checks that the id
        // sent matches the local one.
        final JsonObject device = hub.devices.get(InstanceId.get(context));
        assertEquals("token-1", device.get("token").getAsString());
        assertEquals("com.sagacom.theriver981", device.get("packageName").getAsString());
        assertEquals("1.0", device.get("versionName").getAsString());
        assertTrue(device.get("deviceType").getAsString().startsWith("Android "));
    }

    @Test
    public void topicsAreFetchedStoredAndDelivered() throws Exception {
        // No sync time exists before the first fetch; after it, awaitValue waits until a time has
        // been set.
        assertNull(jacapush.getLastTopicSync().getValue());
        final List<Topic> topics = fetchTopics();
        assertEquals("Station news", find(topics, "news").getDisplayName());
        assertFalse(find(topics, "news").isSubscribed());
        assertNotNull(awaitValue(jacapush.getLastTopicSync(), time -> true));

        // Within the hour the stored topics are fresh, also for the next start: no new fetch.
        jacapush.getTopics();
        // A fixed sleep rather than await, since the check is that nothing new gets enqueued,
        // which no condition can signal.
        Thread.sleep(300);
        assertTrue(TestSupport.getWork(androidx.work.WorkManager.getInstance(context), "com.quavaren.push.GET_TOPICS")
                .stream().allMatch(info -> info.getState().isFinished()));
        // startPush builds a new test WorkManager and Jacapush, so the work list starts empty;
        // staying empty shows the new instance read the earlier sync time back.
        TestSupport.startPush(context, hub.getUrl()).getTopics();
        Thread.sleep(300);
        assertTrue(TestSupport.getWork(androidx.work.WorkManager.getInstance(context), "com.quavaren.push.GET_TOPICS").isEmpty());
    }

    @Test
    public void aSubscriptionIsPendingUntilTheHubHasIt() throws Exception {
        final LiveData<Status> status = jacapush.getSubscriptionStatus();
        // The status starts as NONE rather than null, so awaitValue returns at once.
        assertEquals(Status.NONE, awaitValue(status, value -> true));
        final Topic news = find(fetchTopics(), "news");
        // Before any work runs, updateSubscriptions sets LOADING and a pending TRUE on the stored
        // topic.
        jacapush.updateSubscriptions(context, Collections.singletonList(news.withSubscribed(true)));
        assertEquals(Status.LOADING, awaitValue(status, value -> value == Status.LOADING));
        assertEquals(Boolean.TRUE, find(awaitValue(jacapush.getTopics(),
                list -> find(list, "news").getPendingSubscribed() != null), "news").getPendingSubscribed());

        // Only after this work runs does the hub hold the subscription; then the status goes back
        // to NONE and the pending value clears in favour of isSubscribed.
        runWork(context, "com.quavaren.push.SUBSCRIPTION_WORK");
        assertTrue(hub.subscriptions.get(InstanceId.get(context)).contains("news"));
        assertEquals(Status.NONE, awaitValue(status, value -> value == Status.NONE));
        final Topic stored = find(awaitValue(jacapush.getTopics(),
                list -> find(list, "news").getPendingSubscribed() == null), "news");
        assertTrue(stored.isSubscribed());
    }

    @Test
    public void aFailedUpdateShowsAnErrorAndDropsThePendingState() throws Exception {
        // Topics are fetched from the working hub first, so they are stored before the instance is
        // replaced.
        final Topic news = find(fetchTopics(), "news");
        // A new Jacapush on the same hub under a "missing/" path, so the update request fails
        // while the stored topics stay.
        jacapush = TestSupport.startPush(context, hub.getUrl() + "missing/");
        final LiveData<Status> status = jacapush.getSubscriptionStatus();
        jacapush.updateSubscriptions(context, Collections.singletonList(news.withSubscribed(true)));
        final List<WorkInfo> work = runWork(context, "com.quavaren.push.SUBSCRIPTION_WORK");
        // runWork accepts a FAILED request as finished, so the state can be read straight from its
        // result.
        assertEquals(WorkInfo.State.FAILED, work.get(0).getState());
        assertEquals(Status.ERROR, awaitValue(status, value -> value == Status.ERROR));
        // After the failure the pending value is dropped and the topic keeps its stored state,
        // unsubscribed.
        assertFalse(find(awaitValue(jacapush.getTopics(),
                list -> find(list, "news").getPendingSubscribed() == null), "news").isSubscribed());
    }

    @Test
    public void aMessageShowsWhileEnabledAndItsLinkReachesTheApp() throws Exception {
        final Application application = ApplicationProvider.getApplicationContext();
        // Posting notifications needs this runtime permission on newer Android levels; without it
        // nothing would appear even while enabled.
        shadowOf(application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        final NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        final PushMessagingService service = Robolectric.setupService(PushMessagingService.class);

        jacapush.setEnabled(false);
        // While disabled, a message handed straight to the service posts nothing.
        service.onMessageReceived(new RemoteMessage.Builder("hub").addData("body", "Muted").build());
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());

        // Delivered as on a device: Firebase's receiver gets the broadcast and binds to the service.
        jacapush.setEnabled(true);
        // Lets the Firebase receiver's bind to the messaging service reach this already created
        // service instance.
        shadowOf(application).setComponentNameAndServiceForBindService(new ComponentName(context, PushMessagingService.class),
                service.onBind(new Intent("com.google.firebase.MESSAGING_EVENT")));
        // The message data travels as intent extras, and setPackage keeps the broadcast to this
        // app's receivers.
        context.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(context.getPackageName())
                .putExtra("body", "Win tickets").putExtra("link_url", "theriver981://feature/contest"));
        await(() -> shadowOf(notifications).getAllNotifications().size() == 1);
        final Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Win tickets", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // The tap target is read back from the notification's PendingIntent and replayed into
        // NotificationActivity, which then starts the next activity with the message attached.
        final Intent tapped = shadowOf(notification.contentIntent).getSavedIntent();
        Robolectric.buildActivity(NotificationActivity.class, tapped).create();
        final Intent launch = shadowOf(application).getNextStartedActivity();
        final List<String> links = new ArrayList<>();
        // handleIntent returns true and passes the link to the callback once for an intent
        // carrying a message link.
        assertTrue(jacapush.handleIntent(launch, links::add));
        assertEquals(Collections.singletonList("theriver981://feature/contest"), links);

        // A plain intent and a message without a link both return false and add nothing, so the
        // list still holds the one link.
        assertFalse(jacapush.handleIntent(new Intent(), links::add));
        assertFalse(jacapush.handleIntent(NotificationActivity.create(context,
                new com.quavaren.push.model.Message("No link", null, null)), links::add));
        assertEquals(1, links.size());
    }

    @Test
    public void theEnabledFlagSurvivesARestart() throws Exception {
        // A new install starts enabled.
        assertTrue(jacapush.isEnabled());
        jacapush.setEnabled(false);
        // A new instance reports false, so setEnabled stored the flag rather than only holding it
        // in memory.
        assertFalse(TestSupport.startPush(context, hub.getUrl()).isEnabled());
    }

    @Test
    public void eachWorkerReportsItsResult() throws Exception {
        final List<PushWorkResult> results = new ArrayList<>();
        // The logger is a private field, replaced by reflection so each worker's result lands in
        // this list in order.
        final Field logger = Jacapush.class.getDeclaredField("pushResultLogger");
        logger.setAccessible(true);
        logger.set(jacapush, (Jacapush.PushResultLogger) results::add);
        jacapush.registerDevice("token-2");
        runWork(context, "com.quavaren.push.REGISTER_WORK");
        fetchTopics();
        // Stopping the hub makes the subscription work fail, giving one failure report after two
        // successes.
        hub.stop();
        jacapush.updateSubscriptions(context, Collections.singletonList(new Topic("news", "News", true, null)));
        runWork(context, "com.quavaren.push.SUBSCRIPTION_WORK");
        // Results arrive from the workers in the background; register, topics, subscriptions is
        // their order because each runWork finishes before the next step starts.
        await(() -> results.size() == 3);
        assertTrue(results.get(0).success);
        assertEquals(RegisterDeviceWorker.NAME, results.get(0).work);
        assertTrue(results.get(1).success);
        assertEquals(UpdateSubscriptionsWorker.NAME, results.get(2).work);
        assertFalse(results.get(2).success);
    }
}
