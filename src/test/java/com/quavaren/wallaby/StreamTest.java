/*
 * Robolectric tests of stream playback from the now-playing bar and the audio player. They cover
 * play and stop, a location added to the stream URL, playing after a denied permission, and the
 * sleep timer. The setup resets the player, makes every media source report a one-hour duration,
 * and launches the activity. Results are read from StreamPlayer.getInstance(), the shared player
 * that the bar and the fragment both drive.
 */
package com.quavaren.wallaby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.test.core.app.ApplicationProvider;

import com.quavaren.TestSupport;
import com.quavaren.wallaby.feature.SleepTimer;
import com.sagacom.theriver981.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StreamTest {

    /**
     * The bare stream URL; a location-aware play appends lat and lon as query parameters to it.
     */
    private static final String STREAM = "http://localhost:8183/stream.mp3";

    private Context context;
    private MainCommonActivity activity;

    @Before
    public void setUp() throws Exception {
        context = ApplicationProvider.getApplicationContext();
        TestSupport.startPush(context, "http://localhost:1/");
        // Runs before launch, because the player reached through getInstance outlives a single
        // activity.
        TestSupport.resetPlayer();
        // MediaInfo takes a duration and a preparation delay: 3,600,000 ms is one hour with no
        // delay, longer than the 30-minute sleep timer below.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
        activity = TestSupport.launch(TestSupport.readConfig(context));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theBarsButtonStartsAndStopsTheStream() {
        assertEquals("The River 98.1", activity.binding.nowPlayingTitle.getText().toString());
        // Playing starts after the looper idles and flips the button's description to "stop".
        // Stopping takes effect at once, with no idle needed, and flips it back.
        activity.binding.nowPlayingPlayButton.performClick();
        idle();
        assertEquals(STREAM, StreamPlayer.getInstance().url);
        assertTrue(StreamPlayer.getInstance().mediaPlayer.isPlaying());
        assertEquals(context.getString(R.string.now_playing_stop), activity.binding.nowPlayingPlayButton.getContentDescription());
        activity.binding.nowPlayingPlayButton.performClick();
        assertFalse(StreamPlayer.getInstance().isPlaying());
        assertEquals(context.getString(R.string.now_playing_play), activity.binding.nowPlayingPlayButton.getContentDescription());
    }

    private AudioPlayerFragment openPlayer() {
        // Tapping the title opens the AudioPlayerFragment in the content container.
        activity.binding.nowPlayingTitle.performClick();
        idle();
        return (AudioPlayerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.mainFullscreenContent);
    }

    @Test
    public void thePlayerAsksForTheLocationAndPlaysWithIt() {
        final AudioPlayerFragment player = openPlayer();
        final LocationManager locations = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        final Location here = new Location(LocationManager.GPS_PROVIDER);
        // A last-known GPS fix at 45.42, -75.69 with the provider enabled, so a location can be
        // found once permission is granted.
        here.setLatitude(45.42);
        here.setLongitude(-75.69);
        here.setTime(1000);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        // Play in the player first asks for a location, and both flags stay set until a permission
        // answer arrives.
        player._playButton.performClick();
        assertTrue(player.locationRequestActive);
        assertTrue(player.locationCheckPreroll);
        // FeatureCallbacks with index 0 delivers the permission result as if it came from the
        // launcher. Coarse access is granted, so the fix is used and the URL becomes
        // STREAM?lat=45.42&lon=-75.69.
        new FeatureCallbacks(player, 0).onActivityResult(
                Collections.singletonMap(android.Manifest.permission.ACCESS_COARSE_LOCATION, Boolean.TRUE));
        idle();
        assertFalse(player.locationRequestActive);
        assertEquals(STREAM + "?lat=45.42&lon=-75.69", StreamPlayer.getInstance().url);
    }

    @Test
    public void aDeniedLocationPlaysWithout() {
        final AudioPlayerFragment player = openPlayer();
        player._playButton.performClick();
        // Fine access is denied, so the stream plays from the bare URL and the player records the
        // denial.
        new FeatureCallbacks(player, 0).onActivityResult(
                Collections.singletonMap(android.Manifest.permission.ACCESS_FINE_LOCATION, Boolean.FALSE));
        idle();
        assertTrue(player.wasPermissionDenied);
        assertEquals(STREAM, StreamPlayer.getInstance().url);
        assertEquals(context.getString(R.string.now_playing_stop), player._playButton.getContentDescription());
    }

    /**
     * Opens the sleep-timer dialog from the bar and clicks a list position: position 1 stores 15
     * minutes, 0 turns it off, and 2 is the 30-minute choice used below.
     */
    private void chooseSleepTimer(int position) {
        activity.binding.nowPlayingSleepTimer.performClick();
        idle();
        final SleepTimerDialogFragment dialog = (SleepTimerDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("sleep timer");
        shadowOf(((AlertDialog) dialog.getDialog()).getListView()).performItemClick(position);
        idle();
    }

    @Test
    public void theSleepTimerStopsTheStreamWhenItsTimeIsUp() {
        activity.binding.nowPlayingPlayButton.performClick();
        idle();
        chooseSleepTimer(1);
        assertEquals(15, SleepTimer.getSetting(activity._sharedPreferences));
        assertEquals("Sleep timer: on", activity.binding.getNowPlayingSleepTimer().getText().toString());
        chooseSleepTimer(0);
        assertEquals("Sleep timer: off", activity.binding.getNowPlayingSleepTimer().getText().toString());

        chooseSleepTimer(2);
        // At 29 minutes the stream still plays. One more minute reaches 30, which stops it, resets
        // the stored setting to 0 and relabels the bar "off".
        ShadowLooper.idleMainLooper(29, TimeUnit.MINUTES);
        assertTrue(StreamPlayer.getInstance().isPlaying());
        ShadowLooper.idleMainLooper(1, TimeUnit.MINUTES);
        assertFalse(StreamPlayer.getInstance().isPlaying());
        assertEquals(0, SleepTimer.getSetting(activity._sharedPreferences));
        assertEquals("Sleep timer: off", activity.binding.getNowPlayingSleepTimer().getText().toString());
    }
}
