/*
 * Robolectric tests of the Tweet-the-studio feature, opened as menu position 3 from the config
 * read in setup. open() launches the activity, switches to that feature, checks its title and taps
 * the post button. With one configured handle, a tweet intent starts at once; with several, a
 * chooser appears and the chosen handle is used.
 */
package com.quavaren.wallaby;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jacobsmedia.view.ListDialogFragment;
import com.quavaren.TestSupport;
import com.sagacom.theriver981.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TwitterTest {

    private Application application;
    private JsonObject config;

    @Before
    public void setUp() throws Exception {
        application = ApplicationProvider.getApplicationContext();
        TestSupport.startPush(application, "http://localhost:1/");
        config = TestSupport.readConfig(application);
    }

    /**
     * Any config change must be made before calling this, since the launch reads the config.
     */
    private TwitterPostListFragment open() throws Exception {
        final MainCommonActivity activity = TestSupport.launch(config);
        activity.onMenuItemClick(3);
        shadowOf(Looper.getMainLooper()).idle();
        final TwitterPostListFragment twitter = (TwitterPostListFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.mainFullscreenContent);
        assertEquals("Tweet the studio", twitter.binding.twitterPostsTitle.getText().toString());
        twitter.binding.twitterPostsButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return twitter;
    }

    @Test
    public void oneHandlePostsAtOnce() throws Exception {
        final JsonArray handles = new JsonArray();
        handles.add("riverstudio");
        // The settings of feature 3 get a one-entry handles array, replacing the handles the
        // config already lists.
        config.getAsJsonArray("features").get(3).getAsJsonObject().getAsJsonObject("settings").add("handles", handles);
        open();
        final Intent post = shadowOf(application).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, post.getAction());
        // The text parameter is "@riverstudio " percent-encoded: %40 is the at sign and %20 the
        // trailing space.
        assertEquals("https://twitter.com/intent/tweet?text=%40riverstudio%20", post.getData().toString());
    }

    @Test
    public void withSeveralHandlesTheChosenOneIsPostedTo() throws Exception {
        final TwitterPostListFragment twitter = open();
        // The chooser lives in the fragment's child manager under "handles". Item 1 of the
        // config's own list is riverstudio, and the decoded text parameter carries it with the
        // trailing space.
        final ListDialogFragment chooser = (ListDialogFragment) twitter.getChildFragmentManager().findFragmentByTag("handles");
        shadowOf(((AlertDialog) chooser.getDialog()).getListView()).performItemClick(1);
        assertEquals("@riverstudio ", shadowOf(application).getNextStartedActivity().getData().getQueryParameter("text"));
    }
}
