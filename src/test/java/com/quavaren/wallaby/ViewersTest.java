/*
 * Robolectric tests of three viewers: each opens a screen from an intent and checks what it shows
 * or plays. The web and image viewers are fragments hosted by FragmentContainerActivity and
 * fetched back through showIn. The video test builds VideoPlayerActivity directly. Robolectric
 * shadows replace the web engine and the media player, so the tests feed them history entries and
 * media info, then idle the main looper so that posted work runs.
 */
package com.quavaren.wallaby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.jacobsmedia.activity.VideoPlayerActivity;
import com.sagacom.theriver981.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class ViewersTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    /**
     * setup() takes the activity through create, start and resume. The fragment is then looked up
     * at android.R.id.content. The cast returns null if nothing is there and throws
     * ClassCastException if the fragment is of another type.
     */
    private <T> T showIn(Intent intent, Class<T> fragmentClass) {
        final FragmentContainerActivity activity = Robolectric.buildActivity(FragmentContainerActivity.class, intent).setup().get();
        return fragmentClass.cast(activity.getSupportFragmentManager().findFragmentById(android.R.id.content));
    }

    @Test
    public void aWebPageOpensAndItsBackButtonFollowsHistory() {
        final WebLinkFragment page = showIn(FragmentContainerActivity.createIntent(context, WebLinkFragment.class.getName(),
                WebLinkFragment.createArguments("http://localhost/first", Color.BLACK, Color.WHITE)), WebLinkFragment.class);
        // The shadow records the addresses it is asked to load without fetching them, so the last
        // loaded URL is the one the fragment was given.
        final ShadowWebView web = shadowOf(page.binding.webLinkWebView);
        assertEquals("http://localhost/first", web.getLastLoadedUrl());
        assertFalse(page.binding.webLinkBackButton.isEnabled());

        // A link on the page: the engine's history gets the second page as it loads.
        web.pushEntryToHistory("http://localhost/first");
        // Both entries must already be in the shadow's history when the load callbacks fire, so
        // the back button can be enabled.
        web.pushEntryToHistory("http://localhost/second");
        // Runs the page-load callbacks of the clients the fragment set on its WebView.
        web.performSuccessfulPageLoadClientCallbacks();
        page.binding.webLinkWebView.loadUrl("http://localhost/second");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.binding.webLinkBackButton.isEnabled());
        // Going back leaves one entry in the shadow's history, so getUrl gives the first page and
        // the button turns off again.
        page.binding.webLinkBackButton.performClick();
        assertEquals("http://localhost/first", page.binding.webLinkWebView.getUrl());
        assertFalse(page.binding.webLinkBackButton.isEnabled());

        page.binding.webLinkShareButton.performClick();
        // The share button starts a chooser. The page address is inside the wrapped intent under
        // EXTRA_INTENT, not on the chooser itself.
        final Intent chooser = shadowOf((android.app.Application) context).getNextStartedActivity();
        assertEquals("http://localhost/first",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void anImageOpensOnTheWholeScreen() throws Exception {
        final Uri uri = Uri.parse("http://localhost/photo.jpg");
        final ImageViewerFragment viewer = showIn(ImageViewerFragment.createFullscreenIntent(context, uri), ImageViewerFragment.class);
        // NetworkImageView keeps the address it was given in the private field mUrl, which is read
        // here by reflection. Renaming that field in the library breaks this test.
        final java.lang.reflect.Field url = com.android.volley.toolbox.NetworkImageView.class.getDeclaredField("mUrl");
        url.setAccessible(true);
        assertEquals(uri.toString(), url.get(viewer._image));
    }

    @Test
    public void aVideoPlaysFromTheIntentsAddress() {
        final Uri uri = Uri.parse("http://localhost/clip.mp4");
        // Registers the clip's source as 90000 ms long with no preparation delay, so the shadow
        // player can prepare it and report its length.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, uri), new ShadowMediaPlayer.MediaInfo(90000, 0));
        final VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class,
                new Intent(context, VideoPlayerActivity.class).setData(uri)).setup().get();
        // Idling lets the player's posted preparation and start run before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DataSource.toDataSource(context, uri), shadowOf(player._mediaPlayer).getDataSource());
        assertTrue(player._mediaPlayer.isPlaying());
        // The seek bar's maximum is the clip's duration in ms, 90000.
        assertEquals(90000, player.binding.videoSeekBar.getMax());
        // A click while the clip is playing pauses it, and the button's description switches to
        // the play label.
        player.binding.videoPlayButton.performClick();
        assertFalse(player._mediaPlayer.isPlaying());
        assertEquals(context.getString(R.string.now_playing_play), player.binding.videoPlayButton.getContentDescription());
    }
}
