/*
 * Tests the single-post screen, which is built from Graph API post JSON. show wraps the JSON in a
 * FacebookPost, takes the arguments of a new FacebookPostFragment, hosts the fragment in a
 * FragmentContainerActivity and returns it once the main looper is idle. The like test swaps in a
 * shadow that holds Graph requests instead of sending them, and answers them in order with canned
 * JSON. Other tests read the fragment's views for title spans, dates, content boxes, likes, shares
 * and comments, and check the intent openUrl starts for each kind of link.
 */
package com.quavaren.wallaby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;

import androidx.test.core.app.ApplicationProvider;

import com.jacobsmedia.activity.VideoPlayerActivity;
import com.jacobsmedia.util.RichTextUtils;
import com.quavaren.TestSupport;
import com.quavaren.wallaby.data.AppConfig;
import com.quavaren.wallaby.data.FacebookPost;
import com.quavaren.wallaby.feature.FacebookPosts;
import com.sagacom.theriver981.R;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestAsyncTask;
import com.facebook.GraphResponse;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class FacebookPostTest {

    /**
     * A photo post whose story tag covers the first 14 characters, with a message holding a web
     * link, a caption, a like total of 5 whose listed likers include u2, 2 shares, and two
     * comments of which only the first can be removed.
     */
    private static final String PHOTO = "{\"id\": \"123_1\", \"from\": {\"id\": \"123\", \"name\": \"The River 98.1\"},"
            + " \"story\": \"The River 98.1 shared a photo.\", \"story_tags\": [{\"id\": \"123\", \"offset\": 0, \"length\": 14}],"
            + " \"created_time\": \"2026-12-01T15:00:00+0000\", \"message\": \"Win tickets at http://www.theriver981.example/win\","
            + " \"picture\": \"http://localhost/p.jpg\", \"full_picture\": \"http://localhost/full.jpg\", \"caption\": \"Concert night\","
            + " \"type\": \"photo\", \"likes\": {\"data\": [{\"id\": \"u9\"}, {\"id\": \"u2\"}], \"summary\": {\"total_count\": 5}},"
            + " \"shares\": {\"count\": 2}, \"comments\": {\"data\": ["
            + "{\"id\": \"c1\", \"from\": {\"id\": \"u2\", \"name\": \"Ann Lee\"}, \"message\": \"Me!\","
            + " \"created_time\": \"2026-12-01T16:00:00+0000\", \"can_remove\": true},"
            + "{\"id\": \"c2\", \"from\": {\"id\": \"u3\", \"name\": \"Bo\"}, \"message\": \"Hi\", \"created_time\": \"2026-12-01T16:05:00+0000\"}]}}";

    private Application application;
    private FacebookPosts feature;

    @Before
    public void setUp() throws Exception {
        application = ApplicationProvider.getApplicationContext();
        TestSupport.startPush(application, "http://localhost:1/");
        // The feature handed to the fragment comes from the same config the app reads.
        feature = new AppConfig(TestSupport.readConfig(application)).getFeatureOfClass(FacebookPosts.class);
    }

    @After
    public void tearDown() {
        // The current access token and the list of held requests are both static, so clearing them
        // keeps one test's state out of the next.
        AccessToken.setCurrentAccessToken(null);
        GraphRequests.sent.clear();
    }

    /**
     * Holds the Graph API's requests, so that a test answers them.
     */
    @Implements(GraphRequest.class)
    public static class GraphRequests {
        /**
         * answer always takes the first entry, so replies go to requests in the order they were
         * made.
         */
        static final List<GraphRequest> sent = new ArrayList<>();
        @RealObject
        GraphRequest request;

        @Implementation
        protected GraphRequestAsyncTask executeAsync() {
            sent.add(request);
            return null;
        }

        static void answer(String json) throws Exception {
            final GraphRequest request = sent.remove(0);
            // Builds a response with no error from both the raw JSON and its parsed object, and
            // passes it to the request's own callback as the server's reply would be.
            request.getCallback().onCompleted(new GraphResponse(request, null, json, new JSONObject(json)));
        }
    }

    private ActivityController<FragmentContainerActivity> controller;

    private FacebookPostFragment show(String json) throws Exception {
        // The template fragment is used only for its arguments; the container activity creates its
        // own instance from the class name and those arguments.
        final FacebookPostFragment template = FacebookPostFragment.newInstance(feature, new FacebookPost(new JSONObject(json)));
        controller = Robolectric.buildActivity(FragmentContainerActivity.class,
                FragmentContainerActivity.createIntent(application, FacebookPostFragment.class.getName(), template.getArguments())).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return (FacebookPostFragment) controller.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    @Test
    @Config(shadows = GraphRequests.class, instrumentedPackages = "com.facebook")
    public void aLikeTheGraphTakesTogglesTheButtonAndCountAndCommentsComeAfterLeaving() throws Exception {
        // A current token for user u7 with publish permission makes the screen ask for the user's
        // id; that request is answered with u7, and anything else still held is dropped so the
        // like request comes next.
        AccessToken.setCurrentAccessToken(new AccessToken("token", "100000000000000", "u7",
                Collections.singleton("publish_actions"), null, null, null, null, null, null));
        final FacebookPostFragment post = show(PHOTO);
        GraphRequests.answer("{\"id\": \"u7\"}");
        GraphRequests.sent.clear();
        post._likeButton.performClick();
        GraphRequests.answer("{\"success\": true}");
        assertEquals("Unlike", post._likeButton.getText().toString());
        // u7 is not among the listed likers, so a successful like counts the user plus the 5
        // others, and unliking returns to "5 people".
        assertEquals("You and 5 other people like this.", post._likes.getText().toString());
        post._likeButton.performClick();
        GraphRequests.answer("{\"success\": true}");
        assertEquals("Like", post._likeButton.getText().toString());
        assertEquals("5 people like this.", post._likes.getText().toString());

        // The comment reload is answered only after the activity is destroyed, and the test passes
        // only if that late reply does not throw.
        post.reloadComments();
        controller.pause().stop().destroy();
        GraphRequests.answer("{\"data\": []}");
    }

    @Test
    public void aPhotoPostShowsItsStoryPictureLikesSharesAndComments() throws Exception {
        final FacebookPostFragment post = show(PHOTO);
        final Spanned title = (Spanned) post._title.getText();
        // The story tag with offset 0 and length 14 becomes one bold span from character 0 to 14
        // of the title.
        final StyleSpan bold = title.getSpans(0, title.length(), StyleSpan.class)[0];
        assertEquals(Typeface.BOLD, bold.getStyle());
        assertEquals(0, title.getSpanStart(bold));
        assertEquals(14, title.getSpanEnd(bold));
        assertEquals(FacebookPostFragment.DATE_FORMAT.format(post._post.getDate()), post._date.getText().toString());
        assertEquals("Win tickets at http://www.theriver981.example/win", post._message.getText().toString());
        // The web link in the message becomes exactly one CustomUrlSpan.
        assertEquals(1, ((Spanned) post._message.getText()).getSpans(0, 50, RichTextUtils.CustomUrlSpan.class).length);
        assertEquals(View.VISIBLE, post._contentImage.getVisibility());
        assertEquals("Concert night", post._caption.getText().toString());
        assertEquals(View.GONE, post._contentText.getVisibility());
        assertEquals("5 people like this.", post._likes.getText().toString());
        assertEquals("2 shares", post._shares.getText().toString());

        // u2 is one of the listed likers, so making it the user turns the line into "You and 4
        // other" out of 5 and the button into Unlike.
        post.setUserFacebookId("u2");
        assertEquals("You and 4 other people like this.", post._likes.getText().toString());
        assertEquals("Unlike", post._likeButton.getText().toString());

        final ViewGroup comments = post._commentContainer;
        assertEquals(2, comments.getChildCount());
        assertEquals("Ann Lee", ((android.widget.TextView) comments.getChildAt(0).findViewById(R.id.facebookCommentUserName)).getText().toString());
        // Only the first comment has can_remove set, so only its remove button is visible.
        assertEquals(View.VISIBLE, comments.getChildAt(0).findViewById(R.id.facebookCommentRemoveButton).getVisibility());
        assertEquals(View.GONE, comments.getChildAt(1).findViewById(R.id.facebookCommentRemoveButton).getVisibility());
    }

    @Test
    public void aRecentPlainPostAndAnEventShowTheirOwnBoxes() throws Exception {
        // Formats the current time in the Graph date pattern, so the post is new enough to show
        // "Just now".
        final String now = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).format(new Date());
        final FacebookPostFragment plain = show("{\"id\": \"123_2\", \"from\": {\"id\": \"123\", \"name\": \"The River 98.1\"},"
                + " \"created_time\": \"" + now + "\", \"message\": \"Good morning\", \"type\": \"status\"}");
        assertEquals("The River 98.1", plain._title.getText().toString());
        // With no story, the title is the poster's name, bold over all 14 characters.
        assertEquals(1, ((Spanned) plain._title.getText()).getSpans(0, 14, StyleSpan.class).length);
        assertEquals("Just now", plain._date.getText().toString());
        // A status post has no content, so its content box is invisible; with no likes or shares
        // given, both of those lines are gone.
        assertEquals(View.INVISIBLE, plain._contentContainer.getVisibility());
        assertEquals(View.GONE, plain._likes.getVisibility());
        assertEquals(View.GONE, plain._shares.getVisibility());

        final FacebookPostFragment event = show("{\"id\": \"123_3\", \"from\": {\"id\": \"123\", \"name\": \"The River 98.1\"},"
                + " \"created_time\": \"2026-12-01T15:00:00+0000\", \"name\": \"Holiday concert\", \"type\": \"event\"}");
        // An event shows its name in the text box, with no image and no caption.
        assertEquals("Holiday concert", event._contentText.getText().toString());
        assertEquals(View.GONE, event._contentImage.getVisibility());
        assertEquals(View.GONE, event._caption.getVisibility());
    }

    @Test
    public void linksOpenAsMailCallVideoOrWebPage() throws Exception {
        final FacebookPostFragment post = show(PHOTO);
        // A mailto link becomes a send intent with the address as the first recipient and the
        // subject query as the subject.
        post.openUrl("mailto:studio@theriver981.example?subject=Hello");
        Intent intent = shadowOf(application).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("studio@theriver981.example", intent.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Hello", intent.getStringExtra(Intent.EXTRA_SUBJECT));

        post.openUrl("tel:6135550198");
        intent = shadowOf(application).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, intent.getAction());
        assertEquals("tel:6135550198", intent.getData().toString());

        // This video file link starts VideoPlayerActivity.
        post.openUrl("http://localhost/clip.mp4");
        intent = shadowOf(application).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), intent.getComponent().getClassName());

        // A relative path is resolved against the Facebook web host and opened in a
        // WebLinkFragment in the container activity, with the full URL in its arguments.
        post.openUrl("/theriver981/posts/1");
        intent = shadowOf(application).getNextStartedActivity();
        assertEquals(FragmentContainerActivity.class.getName(), intent.getComponent().getClassName());
        final Bundle args = intent.getBundleExtra(FragmentContainerActivity.EXTRA_FRAGMENT_ARGS);
        assertEquals("https://www.facebook.com/theriver981/posts/1", args.getString("url"));
        assertTrue(intent.getStringExtra(FragmentContainerActivity.EXTRA_FRAGMENT_CLASS).endsWith("WebLinkFragment"));
    }
}
