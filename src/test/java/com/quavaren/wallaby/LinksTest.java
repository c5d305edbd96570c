/*
 * Robolectric tests that feed the main activity pushed links, send a request through the
 * application's queue, and open the voice-examples menu entry. The setup gets the application,
 * starts push against a local URL, and reads the config that each activity launch is built from.
 * After each action the main looper is idled so posted fragment transactions run before the
 * content container or dialog is checked.
 */
package com.quavaren.wallaby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.core.view.GravityCompat;
import androidx.test.core.app.ApplicationProvider;

import com.android.volley.toolbox.StringRequest;
import com.google.gson.JsonObject;
import com.jacobsmedia.view.AlertDialogFragment;
import com.quavaren.TestSupport;
import com.quavaren.push.Jacapush;
import com.quavaren.push.model.Message;
import com.sagacom.theriver981.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class LinksTest {

    /**
     * Kept as the concrete application type because the user-agent test needs its request queue
     * and advertising id.
     */
    private WallabyCommonApplication application;
    private JsonObject config;

    @Before
    public void setUp() throws Exception {
        application = ApplicationProvider.getApplicationContext();
        // Push is started first, before the config read and before any launch in these tests.
        TestSupport.startPush(application, "http://localhost:1/");
        config = TestSupport.readConfig(application);
    }

    /**
     * Builds the intent a pushed message arrives with: ACTION_MAIN plus a Message under the push
     * extra, titled "News", holding the given link, with a null third argument.
     */
    private static Intent pushed(String link) {
        return new Intent(Intent.ACTION_MAIN).putExtra(Jacapush.EXTRA_PUSH_MESSAGE, new Message("News", link, null));
    }

    @Test
    public void aPushLinkShowsTheFeatureItNamesOrTheWebPage() throws Exception {
        final MainCommonActivity activity = TestSupport.launch(config);
        // A custom-scheme link that names a feature replaces the content with that feature's
        // fragment; "events" is expected to lead to the location directory.
        activity.onNewIntent(pushed("theriver981://feature/events"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.mainFullscreenContent) instanceof LocationDirectoryFragment);

        // A plain https link instead opens a WebLinkFragment whose web view loaded exactly that
        // URL.
        activity.onNewIntent(pushed("https://www.theriver981.example/contest"));
        shadowOf(Looper.getMainLooper()).idle();
        final WebLinkFragment page = (WebLinkFragment) activity.getSupportFragmentManager().findFragmentById(R.id.mainFullscreenContent);
        assertEquals("https://www.theriver981.example/contest", shadowOf(page.binding.webLinkWebView).getLastLoadedUrl());
    }

    @Test
    public void requestsCarryTheAppsUserAgent() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setBody("ok"));
            // Both listeners ignore the result because only the headers the server receives are
            // checked.
            application.getRequestQueue().add(new StringRequest(server.url("/now").toString(), response -> { }, error -> { }));
            // takeRequest waits at most five seconds and returns null on timeout, so a request
            // that never arrives fails here with a NullPointerException instead of hanging.
            final String userAgent = server.takeRequest(5, TimeUnit.SECONDS).getHeader("User-Agent");
            // The expected prefix is the app name and version, the library version, then the
            // Android details; the actual value is the failure message.
            assertTrue(userAgent, userAgent.startsWith("The River 98.1/1.0 Wallaby/5.2 (Android "));
        }
        // Polls until no live thread is named "advertising id", so that thread's work has ended
        // before its result is read.
        TestSupport.await(() -> !Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().equals("advertising id")));
        assertNull(application.getAdvertisingId(false));
    }

    @Test
    public void theVoiceExamplesNameTheAppAndEachFeature() throws Exception {
        final MainCommonActivity activity = TestSupport.launch(config);
        // The entry is visible while the drawer is closed.
        assertTrue(shadowOf(activity).getOptionsMenu().findItem(MainCommonActivity.MENU_VOICE_EXAMPLES).isVisible());
        assertTrue(shadowOf(activity).clickMenuItem(MainCommonActivity.MENU_VOICE_EXAMPLES));
        shadowOf(Looper.getMainLooper()).idle();
        final AlertDialogFragment dialog = (AlertDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("voice examples");
        final String[] lines = dialog.requireArguments().getString("message").split("\n");
        assertEquals(8, lines.length);
        assertEquals("Open The River 98.1", lines[0]);
        assertTrue(lines[1], lines[1].contains("Alarm Clock") && lines[1].contains("The River 98.1"));
        assertTrue(lines[4], lines[4].contains("Tweet The Studio"));

        // The drawer opens without animation, and invalidateOptionsMenu makes the menu be prepared
        // again, so the entry's visibility reflects the open drawer.
        activity.binding.getDrawerLayout().openDrawer(GravityCompat.START, false);
        ShadowLooper.idleMainLooper();
        activity.invalidateOptionsMenu();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shadowOf(activity).getOptionsMenu().findItem(MainCommonActivity.MENU_VOICE_EXAMPLES).isVisible());
    }
}
