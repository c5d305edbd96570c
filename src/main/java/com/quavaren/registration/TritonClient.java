/*
 * Login form without social buttons; "Forgot password?" opens the Triton e-mail prompt. call
 * queues a Volley request for baseUrl plus path, parses the text reply with SAX into a
 * TritonXmlHandler, then notifies the listener. The listener reads its values from that same
 * handler. getToken signs values with the secret, and _loading is the progress dialog that
 * response listeners close.
 */
package com.quavaren.registration;

import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.toolbox.StringRequest;
import com.jacobsmedia.view.ProgressDialogFragment;
import com.quavaren.volley.VolleyProvider;
import com.quavaren.wallaby.feature.Registration;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.SAXParserFactory;

/**
 * Triton accounts: a login form with credential recovery. The service answers in XML, and each
 * request carries a token that proves it comes from the app.
 */
public class TritonClient extends RegistrationClient implements LoginFormDialogFragment.LoginFormListener {

    /**
     * The reply tags that TritonRecoverCredentialsListener reads back from the handler as "status"
     * and "message".
     */
    public static final String[] RECOVER_CREDENTIALS_TAGS = {"status", "message"};

    public final String _baseUrl;
    public final String _siteId;
    public final String _secret;
    public final String _partnerName;
    public final ProgressDialogFragment _loading = new ProgressDialogFragment();

    public TritonClient(FragmentActivity activity, RegistrationFeatureProvider provider, Registration registration,
            String baseUrl, String siteId, String secret, String partnerName) {
        super(activity, provider, registration);
        _baseUrl = baseUrl;
        _siteId = siteId;
        _secret = secret;
        _partnerName = partnerName;
    }

    /**
     * onLoadComplete takes no values because call has already filled the handler that the listener
     * holds.
     */
    public interface TritonResponseListener {
        /** The reply was read; its handler holds its values. */
        void onLoadComplete();

        void onLoadError(String error);
    }

    /**
     * Collects the text of the given tags of an XML reply.
     */
    public static class TritonXmlHandler extends DefaultHandler {
        public final List<String> tags;
        public final Map<String, String> values = new HashMap<>();
        public final StringBuilder text = new StringBuilder();
        /**
         * Name of the tag whose text is being collected, or null between collected tags.
         */
        public String current;

        public TritonXmlHandler(String[] tags) {
            this.tags = Arrays.asList(tags);
        }

        @Override
        public void startElement(String uri, String localName, String qName, Attributes attributes) {
            // Tags are matched on qName, the name as written in the reply. Starting a second
            // collected tag resets the text.
            if (tags.contains(qName)) {
                current = qName;
                // The builder is reused for every tag, so it is cleared at each start.
                text.setLength(0);
            }
        }

        @Override
        public void characters(char[] ch, int start, int length) {
            if (current != null) {
                // A parser may deliver one element's text in several chunks, so the chunks are
                // appended.
                text.append(ch, start, length);
            }
        }

        @Override
        public void endElement(String uri, String localName, String qName) {
            if (qName.equals(current)) {
                // "<status> success </status>" stores "success". A tag that appears twice keeps
                // its last value.
                values.put(current, text.toString().trim());
                current = null;
            }
        }

        public String get(String tag) {
            // Returns null for a tag the reply did not contain.
            return values.get(tag);
        }
    }

    /**
     * The request token: the HMAC-SHA256 of the value with the app's secret, in hex.
     */
    public static String getToken(String secret, String value) {
        try {
            final Mac mac = Mac.getInstance("HmacSHA256");
            // The key is the secret's UTF-8 bytes.
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            final StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(value.getBytes(StandardCharsets.UTF_8))) {
                // The 32-byte HMAC becomes 64 lowercase hex digits. A byte of 10 gives "0a", and a
                // byte of -1 gives "ff".
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            // A crypto failure is rethrown unchecked, so callers need no catch.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void showLogin() {
        // null means the form shows no social buttons, which leaves onSocialLogin with nothing to
        // do.
        final LoginFormDialogFragment form = LoginFormDialogFragment.newInstance(null);
        form.setLoginFormListener(this);
        form.show(activity.getSupportFragmentManager(), LOGIN_TAG);
    }

    @Override
    public void onForgotPassword(EditText formEmailField) {
        new TritonForgotPasswordDialog(this, formEmailField).show(activity.getSupportFragmentManager(), "triton email");
    }

    @Override
    public void onSocialLogin(String provider) {
    }

    /**
     * The service sends nothing back into the app.
     */
    @Override
    public void handleIntent(Intent intent) {
    }

    /**
     * Requests the path under the service's address and reads the XML reply with the handler.
     */
    public void call(String path, TritonXmlHandler handler, TritonResponseListener listener) {
        ((VolleyProvider) activity.getApplication()).getRequestQueue().add(new StringRequest(_baseUrl + path, response -> {
            try {
                // The parse fills the handler given by the caller, and that handler is what the
                // listener reads.
                SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(new StringReader(response)), handler);
            } catch (Exception e) {
                // Any parse failure ends here with the exception's message, which may be null. The
                // return keeps onLoadComplete from also running.
                listener.onLoadError(e.getMessage());
                return;
            }
            listener.onLoadComplete();
        }, error -> listener.onLoadError(error.toString())));
    }
}
