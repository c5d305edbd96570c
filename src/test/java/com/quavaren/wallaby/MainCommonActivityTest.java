/*
 * Robolectric tests of the main activity's shell: the drawer list built from the config, the menu
 * button's open and close toggle, the full-menu layout's close button, and the weather panel. The
 * setup starts push against a local URL and reads the config. Each test then changes that config
 * as needed and launches from it. Drawer moves are followed by settle(), because opening or
 * closing state is checked only after the slide has run in simulated time.
 */
package com.quavaren.wallaby;

import static com.quavaren.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.ListAdapter;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonObject;
import com.quavaren.TestSupport;
import com.quavaren.standin.WeatherService;
import com.sagacom.theriver981.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainCommonActivityTest {

    private Context context;
    private JsonObject config;

    @Before
    public void setUp() throws Exception {
        context = ApplicationProvider.getApplicationContext();
        TestSupport.startPush(context, "http://localhost:1/");
        config = TestSupport.readConfig(context);
    }

    /**
     * Lets the drawer slide: Robolectric draws no frames, so its scroll is stepped here.
     */
    private static void settle(DrawerLayout drawer) {
        // Sixty 16 ms steps advance about 960 ms. Each step lets the scroller move once through
        // computeScroll.
        for (int i = 0; i < 60; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
    }

    @Test
    public void theAppStartsAndListsTheConfigsFeatures() throws Exception {
        final MainCommonActivity activity = TestSupport.launch(config);
        final ListAdapter menu = activity.binding.leftDrawer.getAdapter();
        // The config gives seven drawer entries, from "Alarm clock" at 0 to "Settings" at 6, and
        // the first feature, AlarmFragment, is shown at launch.
        assertEquals(7, menu.getCount());
        assertEquals("Alarm clock", menu.getItem(0));
        assertEquals("Settings", menu.getItem(6));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.mainFullscreenContent) instanceof AlarmFragment);

        // A click at position 3 with id 3 and no view selects the Twitter feature. The drawer is
        // settled before the swapped fragment and the title are checked.
        activity.binding.leftDrawer.performItemClick(null, 3, 3);
        settle(activity.binding.getDrawerLayout());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.mainFullscreenContent) instanceof TwitterPostListFragment);
        assertEquals("Tweet the studio", activity.getTitle().toString());
    }

    @Test
    public void theMenuButtonTogglesTheDrawerUnlessALoginShows() throws Exception {
        final MainCommonActivity activity = TestSupport.launch(config);
        final DrawerLayout drawer = activity.binding.getDrawerLayout();
        // While a registration login is shown, the menu button (MainClickListener with 6, used by
        // each test here) leaves the drawer closed.
        activity._isRegistrationLoginActive = true;
        new MainClickListener(activity, 6).onClick(null);
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        activity._isRegistrationLoginActive = false;
        // With the login gone, the same click toggles: the first click opens the drawer and the
        // second closes it, each after a settle.
        new MainClickListener(activity, 6).onClick(null);
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        new MainClickListener(activity, 6).onClick(null);
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void theFullMenusCloseButtonClosesIt() throws Exception {
        // With fullMenu set, the drawer layout becomes the binding's root, and its close button is
        // reached with findViewById.
        config.addProperty("fullMenu", true);
        final MainCommonActivity activity = TestSupport.launch(config);
        final DrawerLayout drawer = activity.binding.getDrawerLayout();
        assertEquals(drawer, activity.binding.getRoot());
        drawer.openDrawer(GravityCompat.START);
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        activity.findViewById(R.id.button_full_menu_close).performClick();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void theWeatherPanelShowsTheConditionsWhenTheMenuOpens() throws Exception {
        // The stub serves the weather JSON file. It is stopped in the finally block, so a failed
        // assertion does not leave it running.
        final WeatherService weather = (WeatherService) new WeatherService(Path.of("stubs/data/weather.json")).start(0);
        try {
            // The weather URL is set in the config before launch, because the activity is built
            // from that config.
            TestSupport.setApiUrl(config, "weather", weather.getUrl());
            final MainCommonActivity activity = TestSupport.launch(config);
            // Before the menu opens, the panel shows only the city. Opening it fetches the
            // conditions asynchronously, so the full text is awaited by polling.
            assertEquals("Ottawa", activity._weatherFragment._conditions.getText().toString());
            new MainClickListener(activity, 6).onClick(null);
            settle(activity.binding.getDrawerLayout());
            await(() -> activity._weatherFragment._conditions.getText().toString().equals("Ottawa: -3° Light snow"));
        } finally {
            weather.stop();
        }
    }
}
