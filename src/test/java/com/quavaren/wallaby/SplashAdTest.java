/*
 * Robolectric tests of the splash ad shown before a launch's pushed link is opened. start() builds
 * an AppConfig from the current config, then launches with a push message for the Twitter feature
 * and idles the looper. The Twitter list replacing the alarm fragment therefore shows the splash
 * has finished. The tests cover an image splash ending after its timeout, a rotation mid-splash, a
 * tap on the ad, the hour limit and the Wi-Fi-only rule, and an interstitial that can't load.
 */
package com.quavaren.wallaby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quavaren.TestSupport;
import com.quavaren.push.Jacapush;
import com.quavaren.push.model.Message;
import com.quavaren.wallaby.data.AppConfig;
import com.sagacom.theriver981.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {

    private WallabyCommonApplication application;
    private JsonObject config;

    @Before
    public void setUp() throws Exception {
        application = ApplicationProvider.getApplicationContext();
        TestSupport.startPush(application, "http://localhost:1/");
        config = TestSupport.readConfig(application);
        // The default splash is type 3 with an image and a web link, limitHours 4, wifionly false
        // and a timeout of 5. That timeout is why the looper is later advanced by exactly five
        // seconds.
        splash("{\"type\": 3, \"limitHours\": 4, \"wifionly\": false, \"settings\": {\"imageLink\": \"http://localhost/ad.png\","
                + " \"webLink\": \"https://sponsor.example/offer\", \"webLinkText\": \"See the offer\", \"timeout\": 5}}");
    }

    private void splash(String json) {
        // JsonObject.add replaces an existing "splash" member, so a test's own call overrides the
        // one from setup.
        config.add("splash", JsonParser.parseString(json));
    }

    /**
     * Launches with a push link, which the rest of the launch opens once the splash is over.
     */
    private MainCommonActivity launch() {
        return start().get();
    }

    private ActivityController<MainCommonActivity> start() {
        // A fresh AppConfig is built on each start, so splash changes made between launches take
        // effect.
        application.setAppConfig(new AppConfig(config));
        final Intent intent = new Intent(Intent.ACTION_MAIN).putExtra(Jacapush.EXTRA_PUSH_MESSAGE,
                new Message("Tweet us", "theriver981://feature/twitter", null));
        final ActivityController<MainCommonActivity> controller = Robolectric.buildActivity(MainCommonActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static Fragment shown(MainCommonActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.mainFullscreenContent);
    }

    @Test
    public void anImageSplashShowsAndGoesOnAfterItsTimeout() {
        final MainCommonActivity activity = launch();
        // While the splash dialog shows and the manager is active, the alarm fragment stays and
        // the pushed link has not been opened.
        final PrerollDialogFragment dialog = (PrerollDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("splash");
        assertTrue(dialog.getDialog().isShowing());
        assertTrue(activity._splashAdManager.active);
        assertTrue(shown(activity) instanceof AlarmFragment);

        // Five simulated seconds match the timeout of 5. The dialog is removed, the manager goes
        // inactive, and the held link opens.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("splash"));
        assertFalse(activity._splashAdManager.active);
        assertTrue(shown(activity) instanceof TwitterPostListFragment);
    }

    @Test
    public void turningThePhoneKeepsTheSplashAndItsEnd() {
        final ActivityController<MainCommonActivity> controller = start();
        // Adding the land qualifier and applying a configuration change recreates the activity.
        // controller.get() returns the new instance, which must still hold the splash and end it
        // on the same schedule.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        final MainCommonActivity activity = controller.get();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("splash") != null);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("splash"));
        assertTrue(shown(activity) instanceof TwitterPostListFragment);
    }

    @Test
    public void aTapOpensTheWebLinkAndGoesOn() {
        final MainCommonActivity activity = launch();
        final PrerollDialogFragment dialog = (PrerollDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("splash");
        ((android.view.ViewGroup) dialog.getView()).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final Intent opened = shadowOf(application).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://sponsor.example/offer", opened.getDataString());
        assertTrue(shown(activity) instanceof TwitterPostListFragment);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // getNextStartedActivity consumes what it returns, so null here means the later timeout
        // started nothing more.
        assertNull(shadowOf(application).getNextStartedActivity());
    }

    @Test
    public void noSplashWithinTheLimitOrOffWifi() {
        // The first launch shows a splash. A second launch inside the 4-hour limit shows none and
        // goes straight to the link.
        launch();
        final MainCommonActivity second = launch();
        assertNull(second.getSupportFragmentManager().findFragmentByTag("splash"));
        assertTrue(shown(second) instanceof TwitterPostListFragment);

        // Clearing the "settings" preferences is what lets a later launch show a splash again, so
        // the limit's record is kept there.
        application.getSharedPreferences("settings", 0).edit().clear().commit();
        splash("{\"type\": 3, \"limitHours\": 4, \"wifionly\": true, \"settings\": {\"imageLink\": \"http://localhost/ad.png\", \"timeout\": 5}}");
        final ConnectivityManager connectivity = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With the active network reported as cellular, a wifionly splash is skipped; reporting
        // the same network as Wi-Fi brings it back.
        final NetworkCapabilities cellular = ShadowNetworkCapabilities.newInstance();
        shadowOf(cellular).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), cellular);
        assertNull(launch().getSupportFragmentManager().findFragmentByTag("splash"));

        final NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), wifi);
        assertTrue(launch().getSupportFragmentManager().findFragmentByTag("splash") != null);
    }

    @Test
    public void anInterstitialThatCantLoadGoesOn() {
        // A type 1 interstitial with an ad unit and limitHours 0 can't load here. No dialog
        // appears, the manager ends inactive, and the link opens at once.
        splash("{\"type\": 1, \"limitHours\": 0, \"settings\": {\"adUnit\": \"interstitial-1\"}}");
        final MainCommonActivity activity = launch();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("splash"));
        assertFalse(activity._splashAdManager.active);
        assertTrue(shown(activity) instanceof TwitterPostListFragment);
    }
}
