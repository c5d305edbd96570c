/*
 * Tests the app settings screen under Robolectric against a local PushHub that serves topics from
 * a stub file. setUp starts the hub, points push at its URL, launches the main activity, opens
 * menu index 6 and takes the settings fragment. Tests run named push work requests by hand with
 * runWork, then poll with await until the list, status line or topic states change. tearDown stops
 * the hub, so each test starts with a new one.
 */
package com.quavaren.wallaby;

import static com.quavaren.TestSupport.await;
import static com.quavaren.TestSupport.runWork;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonArray;
import com.jacobsmedia.view.ListDialogFragment;
import com.quavaren.TestSupport;
import com.quavaren.push.Jacapush;
import com.quavaren.push.model.Topic;
import com.quavaren.standin.PushHub;
import com.quavaren.wallaby.feature.AppSettingsCommon;
import com.sagacom.theriver981.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Path;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {

    private WallabyCommonApplication application;
    private PushHub hub;
    private MainCommonActivity activity;
    private AppSettingsFragment settings;

    @Before
    public void setUp() throws Exception {
        application = ApplicationProvider.getApplicationContext();
        // Port 0 lets the hub bind any free port; getUrl then gives the address push is pointed
        // at.
        hub = (PushHub) new PushHub(Path.of("stubs/data/push-topics.json")).start(0);
        TestSupport.startPush(application, hub.getUrl());
        activity = TestSupport.launch(TestSupport.readConfig(application));
        activity.onMenuItemClick(6);
        shadowOf(Looper.getMainLooper()).idle();
        settings = (AppSettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.mainFullscreenContent);
    }

    @After
    public void tearDown() {
        hub.stop();
    }

    /**
     * populateItems has the shadow ListView build its child rows, so getChildAt and item lookups
     * see the current adapter contents.
     */
    private ListView rows() {
        final ListView list = settings.binding.appSettingsList;
        shadowOf(list).populateItems();
        return list;
    }

    /**
     * The GET_TOPICS work fetches the hub's topics, and the list grows from the notifications row
     * alone to two rows, the second for topic subscriptions.
     */
    private void receiveTopics() throws Exception {
        runWork(application, "com.quavaren.push.GET_TOPICS");
        await(() -> rows().getCount() == 2);
    }

    @Test
    public void topicsBringTheTopicRowsAndTheirStatus() throws Exception {
        assertEquals(1, rows().getCount());
        assertEquals(AppSettingsCommon.SettingType.PUSH_NOTIFICATIONS, rows().getItemAtPosition(0));
        receiveTopics();
        assertEquals(AppSettingsCommon.SettingType.PUSH_SUBSCRIPTIONS_WITH_STATUS, rows().getItemAtPosition(1));
        await(() -> settings.pushStatusTextView.getText().toString().startsWith("Last updated: ")
                && !settings.pushStatusTextView.getText().toString().endsWith("never"));
    }

    @Test
    public void theDialogSendsOnlyTheChangedTopicsAndTheStatusFollows() throws Exception {
        receiveTopics();
        // Clicking row 1 opens the topic dialog tagged "list"; item 0 flips its topic, and the
        // positive button queues the change, which shows "Updating topics…" until the subscription
        // work runs.
        rows().performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        final ListDialogFragment dialog = (ListDialogFragment) settings.getChildFragmentManager().findFragmentByTag("list");
        final AlertDialog alert = (AlertDialog) dialog.getDialog();
        shadowOf(alert.getListView()).performItemClick(0);
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> settings.pushStatusTextView.getText().toString().equals("Updating topics…"));

        runWork(application, "com.quavaren.push.SUBSCRIPTION_WORK");
        // Only the changed topic is sent, so the hub's first update holds a single subscription,
        // "contests".
        final JsonArray sent = hub.updates.get(0).getAsJsonArray("subscriptions");
        assertEquals(1, sent.size());
        assertEquals("contests", sent.get(0).getAsJsonObject().get("topicId").getAsString());
        await(() -> settings.pushStatusTextView.getText().toString().startsWith("Last updated: "));
        // After a successful update, topic 0 is subscribed and no pending value is left.
        await(() -> settings._pushTopics.get(0).isSubscribed() && settings._pushTopics.get(0).getPendingSubscribed() == null);

        // With the hub stopped, each subscription work run fails; running it MAX_ATTEMPTS + 1
        // times uses up the retries, and the status then shows the failure text.
        hub.stop();
        Jacapush.getInstance().updateSubscriptions(application, Collections.singletonList(new Topic("news", "Station news", true, null)));
        for (int attempt = 0; attempt < Jacapush.MAX_ATTEMPTS + 1; attempt++) {
            runWork(application, "com.quavaren.push.SUBSCRIPTION_WORK");
        }
        await(() -> settings.pushStatusTextView.getText().toString().equals("Topics could not be updated"));
    }

    @Test
    public void turningPushOnAsksForNotificationsAndTheAnswerRecordsIt() throws Exception {
        final TextView value = rows().getChildAt(0).findViewById(android.R.id.text2);
        assertEquals("On", value.getText().toString());
        // Push starts on, so the first click turns it off and the row reads "Off".
        rows().performItemClick(null, 0, 0);
        assertFalse(application.isPushMessagingEnabled());
        assertEquals("Off", ((TextView) rows().getChildAt(0).findViewById(android.R.id.text2)).getText().toString());

        rows().performItemClick(null, 0, 0);
        assertTrue(application.isPushMessagingEnabled());
        // Turning push on asks for POST_NOTIFICATIONS; the answer is delivered through
        // FeatureCallbacks built with code 1.
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // A denial turns push off again in both the application and the push client, and removes
        // the stored value for the row.
        new FeatureCallbacks(settings, 1).onActivityResult(Boolean.FALSE);
        assertFalse(application.isPushMessagingEnabled());
        assertFalse(Jacapush.getInstance().isEnabled());
        assertFalse(settings._settingValues.containsKey(AppSettingsCommon.SettingType.PUSH_NOTIFICATIONS));

        rows().performItemClick(null, 0, 0);
        // A grant stores "on", and the row shows "On".
        new FeatureCallbacks(settings, 1).onActivityResult(Boolean.TRUE);
        assertEquals("on", settings._settingValues.get(AppSettingsCommon.SettingType.PUSH_NOTIFICATIONS));
        assertEquals("On", ((TextView) rows().getChildAt(0).findViewById(android.R.id.text2)).getText().toString());
    }
}
