/*
 * Runs Robolectric tests of the registration web page. setUp starts push against an unreachable
 * local address, reads the app config and turns on show-on-launch for one API entry, and each test
 * launches the main activity with that config. The tests check the URL the page loads at launch
 * and how a return link ends the login state and removes the page. They also check how a stored
 * user id keeps the page closed until the menu opens it, and which links the page hands off to
 * other activities.
 */
package com.quavaren.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.core.view.GravityCompat;
import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonObject;
import com.quavaren.TestSupport;
import com.quavaren.wallaby.MainCommonActivity;
import com.quavaren.wallaby.MainClickListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AptivadaTest {

    private Application application;
    private JsonObject config;

    @Before
    public void setUp() throws Exception {
        application = ApplicationProvider.getApplicationContext();
        TestSupport.startPush(application, "http://localhost:1/");
        config = TestSupport.readConfig(application);
        // Index 2 of the "apis" array is the entry that gets show_on_launch; the tests that expect
        // the page at launch depend on this flag being set before TestSupport.launch.
        config.getAsJsonArray("apis").get(2).getAsJsonObject().getAsJsonObject("settings").addProperty("show_on_launch", true);
    }

    /**
     * Returns null when no fragment carries the login tag, which is how the tests tell whether the
     * page is open.
     */
    private static RegistrationWebDialogFragment page(MainCommonActivity activity) {
        return (RegistrationWebDialogFragment) activity.getSupportFragmentManager().findFragmentByTag(RegistrationClient.LOGIN_TAG);
    }

    @Test
    public void theRegistrationPageOpensAtLaunchAndTheReturnLinkRegisters() throws Exception {
        final MainCommonActivity activity = TestSupport.launch(config);
        // Parsing the WebView's last loaded URL lets each query parameter be compared on its own,
        // whatever their order.
        final Uri loaded = Uri.parse(shadowOf(page(activity)._webView).getLastLoadedUrl());
        assertEquals("/register", loaded.getPath());
        assertEquals("4417", loaded.getQueryParameter("account_id"));
        assertEquals("river-key", loaded.getQueryParameter("api_key"));
        assertEquals("app", loaded.getQueryParameter("source"));
        assertEquals("theriver981://registration", loaded.getQueryParameter("return_url"));

        assertTrue(activity._isRegistrationLoginActive);
        // The click listener is built with index 6 and clicked with a null view while login is
        // active; after the looper runs posted work, the drawer is still closed.
        new MainClickListener(activity, 6).onClick(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.binding.getDrawerLayout().isDrawerOpen(GravityCompat.START));

        // The return link carries percent-encoded values, and the saved name is read back decoded,
        // with %20 turned into a space.
        activity.handleLaunchIntent(new Intent(Intent.ACTION_VIEW,
                Uri.parse("theriver981://registration?registration_id=r-1&name=Ann%20Lee&email=ann%40example.com")));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity._isRegistrationLoginActive);
        assertNull(activity.intentForRegistration);
        assertNull(page(activity));
        assertTrue(activity._registrationClient.isRegistered());
        assertEquals("Ann Lee", activity._registrationClient.getPreferences().getString("name", null));
    }

    @Test
    public void aRegisteredUserSeesNoPageAtLaunchButTheMenuShowsIt() throws Exception {
        // commit writes synchronously, so the stored userId is already there when the activity
        // checks registration at launch.
        application.getSharedPreferences(RegistrationClient.PREFS, 0).edit().putString("userId", "r-0").commit();
        final MainCommonActivity activity = TestSupport.launch(config);
        assertNull(page(activity));
        assertFalse(activity._isRegistrationLoginActive);
        activity.onMenuItemClick(5);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page(activity) != null);
    }

    @Test
    public void onlyLinksWithinTheDomainsStayInTheWebView() throws Exception {
        final RegistrationWebDialogFragment page = page(TestSupport.launch(config));
        assertFalse(page.shouldLeave(Uri.parse("http://localhost:8186/submit?name=Ann")));
        assertFalse(page.shouldLeave(Uri.parse("https://contests.aptivada.com/rules")));
        assertNull(shadowOf(application).getNextStartedActivity());

        // An outside host returns true and starts an activity whose data is that same URL.
        assertTrue(page.shouldLeave(Uri.parse("https://www.facebook.com/theriver981")));
        assertEquals("https://www.facebook.com/theriver981", shadowOf(application).getNextStartedActivity().getDataString());
        // The app's own return scheme also leaves the WebView, but the started intent is limited
        // to this app's package.
        assertTrue(page.shouldLeave(Uri.parse("theriver981://registration?registration_id=r-2")));
        assertEquals(application.getPackageName(), shadowOf(application).getNextStartedActivity().getPackage());
    }
}
