/*
 * Drives the app's password reset and registration flows on Robolectric against GigyaService and
 * TritonService, each loaded from its own JSON data. Each test launches the app with the shipped
 * config pointed at one service, then either works the login form's "Forgot password?" prompt or
 * returns to the app through a registration deep link. Results are checked through the arguments
 * of the fragment tagged "alert" and the registration client's stored preferences. Since alerts
 * are found by that one tag, a test dismisses each alert before it awaits the next.
 */
package com.quavaren.registration;

import static com.quavaren.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonObject;
import com.quavaren.TestSupport;
import com.quavaren.standin.GigyaService;
import com.quavaren.standin.StandIn;
import com.quavaren.standin.TritonService;
import com.quavaren.wallaby.MainCommonActivity;
import com.sagacom.theriver981.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Path;

@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    private GigyaService gigya;
    private TritonService triton;
    private MainCommonActivity activity;

    @Before
    public void setUp() throws Exception {
        // The app relies on the Jacapush singleton, so each test starts a fresh one before
        // launching.
        TestSupport.startPush(ApplicationProvider.getApplicationContext(), "http://localhost:1/");
        // Both services start for every test, though each test points the config at only one of
        // them.
        gigya = (GigyaService) new GigyaService(Path.of("stubs/data/gigya-accounts.json")).start(0);
        triton = (TritonService) new TritonService(Path.of("stubs/data/triton-accounts.json")).start(0);
    }

    @After
    public void tearDown() {
        gigya.stop();
        triton.stop();
    }

    private void launchWith(String api, StandIn service) throws Exception {
        final JsonObject config = TestSupport.readConfig(ApplicationProvider.getApplicationContext());
        TestSupport.setApiUrl(config, api, service.getUrl());
        // Sets the "api" setting of the shipped config's sixth feature, which is how these tests
        // choose the account service; this depends on that feature's position in the config.
        config.getAsJsonArray("features").get(5).getAsJsonObject().getAsJsonObject("settings").addProperty("api", api);
        activity = TestSupport.launch(config);
        // Every test starts from the login being active.
        assertTrue(activity._isRegistrationLoginActive);
    }

    /**
     * Types the address in the login form, opens "Forgot password?" and presses OK in its prompt.
     */
    private DialogFragment askReset(String email, String promptTag) {
        final FragmentManager fragments = activity.getSupportFragmentManager();
        final LoginFormDialogFragment form = (LoginFormDialogFragment) fragments.findFragmentByTag(RegistrationClient.LOGIN_TAG);
        form._emailField.setText(email);
        ((ViewGroup) form.getView()).getChildAt(2).performClick();
        // Idling the main looper lets the click's dialog fragment commit, so findFragmentByTag can
        // see it.
        shadowOf(Looper.getMainLooper()).idle();
        // The prompt's tag names the service, as in "gigya email", so finding it also checks which
        // service's prompt opened.
        final DialogFragment prompt = (DialogFragment) fragments.findFragmentByTag(promptTag);
        ((AlertDialog) prompt.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idled again so the OK press takes effect; the service's answer may still come later,
        // hence awaitAlert.
        shadowOf(Looper.getMainLooper()).idle();
        return prompt;
    }

    private Bundle awaitAlert() throws InterruptedException {
        // Polls because the alert appears only once the service has answered.
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("alert") != null);
        return activity.getSupportFragmentManager().findFragmentByTag("alert").requireArguments();
    }

    @Test
    public void gigyaResetsAKnownAddressAndShowsTheServersMessageOtherwise() throws Exception {
        launchWith("gigya", gigya);
        final DialogFragment invalid = askReset("not an address", "gigya email");
        // An invalid address never reaches the service: the alert sits among the prompt's own
        // child fragments, and the service records no reset.
        final Bundle invalidAlert = invalid.getChildFragmentManager().findFragmentByTag("alert").requireArguments();
        assertEquals(R.string.triton_login_invalid_email, invalidAlert.getInt("messageId"));
        assertTrue(gigya.resets.isEmpty());
        // Dismissed so the next askReset does not find this prompt by its tag.
        invalid.dismissNow();

        askReset("ann@example.com", "gigya email");
        assertEquals(R.string.triton_recover_sent_title, awaitAlert().getInt("titleId"));
        // The service records each reset address in order, so index 0 is the first accepted
        // request.
        assertEquals("ann@example.com", gigya.resets.get(0));
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("alert")).dismissNow();

        askReset("nobody@example.com", "gigya email");
        final Bundle notSent = awaitAlert();
        // For an unknown address the title and message are plain strings from the service's reply,
        // not resource ids.
        assertEquals("E-mail not sent", notSent.getString("title"));
        assertEquals("There is no account with that e-mail address.", notSent.getString("message"));
    }

    private void returnWith(String regToken) {
        // Reopens the app through the registration deep link; the token picks an account in the
        // service's data.
        activity.handleLaunchIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("theriver981://registration?regToken=" + regToken)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aFinishedSocialRegistrationLogsTheUserIn() throws Exception {
        launchWith("gigya", gigya);
        returnWith("tok-ready");
        // Waits until login ends, after which the stored name and user id come from the account
        // that token names.
        await(() -> !activity._isRegistrationLoginActive);
        assertEquals("Bo Chan", activity._registrationClient.getPreferences().getString("name", null));
        assertEquals("uid-bo", activity._registrationClient.getPreferences().getString("userId", null));
    }

    @Test
    public void aPendingRegistrationFetchesTheAccountAndLogsIn() throws Exception {
        launchWith("gigya", gigya);
        returnWith("tok-pending");
        await(() -> !activity._isRegistrationLoginActive);
        // A pending token still ends logged in, with the account's name stored.
        assertEquals("Cy Roy", activity._registrationClient.getPreferences().getString("name", null));
    }

    @Test
    public void aRegistrationAwaitingVerificationSaysSo() throws Exception {
        launchWith("gigya", gigya);
        returnWith("tok-verify");
        // A registration awaiting verification shows this alert and leaves the user unregistered,
        // with the login still active.
        assertEquals(R.string.gigya_pending_verification, awaitAlert().getInt("messageId"));
        assertTrue(activity._isRegistrationLoginActive);
        assertFalse(activity._registrationClient.isRegistered());
    }

    @Test
    public void tritonRecoversCredentialsOfAKnownAddressOnly() throws Exception {
        launchWith("triton", triton);
        askReset("bo@example.com", "triton email");
        // Triton reports a sent reset through a message id rather than a title id.
        assertEquals(R.string.triton_recover_sent_message, awaitAlert().getInt("messageId"));
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("alert")).dismissNow();

        // An unknown address gives the same alert from the service's reply as with Gigya.
        askReset("nobody@example.com", "triton email");
        final Bundle notSent = awaitAlert();
        assertEquals("E-mail not sent", notSent.getString("title"));
        assertEquals("There is no account with that e-mail address.", notSent.getString("message"));
    }
}
