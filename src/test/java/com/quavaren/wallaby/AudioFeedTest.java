/*
 * Tests the audio feed list and its player under Robolectric. setUp gives every shadow media
 * source a duration taken from the duration field when the source is prepared, serves stub media
 * from a local MediaServer and points feature 1's feed URL at it. It then launches the activity
 * and opens menu index 1. play waits for the three feed items, clicks one row and returns the
 * player fragment that replaces the list; tearDown stops the server.
 */
package com.quavaren.wallaby;

import static com.quavaren.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonObject;
import com.quavaren.TestSupport;
import com.quavaren.standin.MediaServer;
import com.sagacom.theriver981.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.nio.file.Path;

@RunWith(RobolectricTestRunner.class)
public class AudioFeedTest {

    private WallabyCommonApplication application;
    private MediaServer server;
    private MainCommonActivity activity;
    /**
     * The provider reads this field each time a source is prepared, so changing it affects only
     * episodes played afterwards; 240000 ms is 4:00.
     */
    private int duration = 240000;

    @Before
    public void setUp() throws Exception {
        application = ApplicationProvider.getApplicationContext();
        TestSupport.startPush(application, "http://localhost:1/");
        TestSupport.resetPlayer();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(duration, 0));
        server = (MediaServer) new MediaServer(Path.of("stubs/data/media")).start(0);
        final JsonObject config = TestSupport.readConfig(application);
        config.getAsJsonArray("features").get(1).getAsJsonObject().getAsJsonObject("settings")
                .addProperty("url", server.getUrl() + "feed.xml");
        activity = TestSupport.launch(config);
        activity.onMenuItemClick(1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private AudioFeedPlayerFragment play(int position) throws Exception {
        final AudioFeedListFragment list = (AudioFeedListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.mainFullscreenContent);
        // The feed loads asynchronously, so await polls until the adapter holds all three items.
        await(() -> list._adapter.getCount() == 3);
        final ListView view = (ListView) list.getView();
        shadowOf(view).populateItems();
        view.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
        return (AudioFeedPlayerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.mainFullscreenContent);
    }

    @Test
    public void theListShowsTheFeedsEpisodesAndChoosingOnePlaysIt() throws Exception {
        final AudioFeedPlayerFragment player = play(1);
        assertEquals(3, application.getAudioRssFeedItems().size());
        assertEquals("Café sessions: Montréal to Ottawa", application.getAudioRssFeedItems().get(2).title);
        assertEquals("Ottawa music scene", player._title.getText().toString());
        assertEquals("http://localhost:8183/episodes/music-scene.mp3", StreamPlayer.getInstance().url);
        assertTrue(StreamPlayer.getInstance().mediaPlayer.isPlaying());
        player._playButton.performClick();
        assertFalse(StreamPlayer.getInstance().mediaPlayer.isPlaying());
    }

    @Test
    public void theSeekLabelGivesTheTimeAtThatPartOfTheEpisode() throws Exception {
        final FeatureCallbacks label = new FeatureCallbacks(play(0), 3);
        // The seek label turns a fraction of the duration into a time: 0.5 × 240000 ms = 120000
        // ms, shown as 2:00.
        assertEquals("2:00", label.getFormattedValue(0.5f));
        assertEquals("4:00", label.getFormattedValue(1f));
        // After the player is stopped, the label gives 0:00 for the same fraction.
        StreamPlayer.getInstance().stop();
        assertEquals("0:00", label.getFormattedValue(0.5f));
        // 3725000 ms is 1 h 2 min 5 s, so reopening the list and playing gives a label with an
        // hour field, 1:02:05.
        duration = 3725000;
        activity.onMenuItemClick(1);
        shadowOf(Looper.getMainLooper()).idle();
        final AudioFeedPlayerFragment player = play(0);
        assertEquals("1:02:05", new FeatureCallbacks(player, 3).getFormattedValue(1f));
    }

    @Test
    public void previousAndNextStopAtTheEndsOfTheList() throws Exception {
        final AudioFeedPlayerFragment player = play(0);
        // At position 0 the previous button is disabled, and at the last position the next button
        // is disabled.
        assertFalse(player._previousButton.isEnabled());
        // moveTo keeps the position within 0 to 2: -1 leaves it at 0, and 3 leaves the last
        // episode playing.
        player.moveTo(-1);
        assertEquals(0, player._position);
        player._nextButton.performClick();
        player._nextButton.performClick();
        assertEquals(2, player._position);
        assertFalse(player._nextButton.isEnabled());
        player.moveTo(3);
        assertEquals("http://localhost:8183/episodes/holiday.mp3", StreamPlayer.getInstance().url);
        player._previousButton.performClick();
        assertEquals("Ottawa music scene", player._title.getText().toString());
    }
}
