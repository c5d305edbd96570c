package com.quavaren.registration;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.jacobsmedia.view.ProgressDialogFragment;
import com.quavaren.volley.VolleyProvider;
import com.quavaren.wallaby.feature.Registration;

import org.json.JSONObject;

/**
 * Gigya accounts: a login form with password reset and social logins at the service; a social
 * registration comes back through the return link with its registration token and is finished
 * here.
 */
public class GigyaClient extends RegistrationClient implements LoginFormDialogFragment.LoginFormListener {

    /**
     * The order here is the order of the social buttons on the form. Each value is sent as
     * x_provider and kept as _socialType.
     */
    public static final String[] SOCIAL_PROVIDER_VALUES = {"facebook", "google", "twitter"};

    public final String _baseUrl;
    public final String _apiKey;
    /**
     * One loader per client, shared by the reset, finalize and account-info requests; isAdded
     * checks keep it from being shown twice.
     */
    public final ProgressDialogFragment _loading = new ProgressDialogFragment();
    /**
     * Set when a social login starts and read when its return link is finished; it is only in
     * memory until finishLogin stores it.
     */
    public String _socialType;

    public GigyaClient(FragmentActivity activity, RegistrationFeatureProvider provider, Registration registration,
            String baseUrl, String apiKey) {
        super(activity, provider, registration);
        _baseUrl = baseUrl;
        _apiKey = apiKey;
    }

    /**
     * Answers of the service's methods: errorCode 0 goes to onLoadComplete, any other code, or a
     * negative one for a failed request, to onLoadError.
     */
    public abstract static class GigyaResponseListener {
        public final int flags;

        public GigyaResponseListener(int flags) {
            this.flags = flags;
        }

        public abstract void onLoadComplete(JSONObject response);

        public abstract void onLoadError(int errorCode, String error, JSONObject response);
    }

    /**
     * Keeps the user of a finished login and ends it.
     */
    public static void finishLogin(GigyaClient client, String uid, String name, String email, String socialType) {
        // socialType is null when the login did not start through onSocialLogin on this instance.
        // It is written before setRegistered, so it is stored when endLogin notifies the provider.
        client.getPreferences().edit().putString("socialType", socialType).apply();
        client.setRegistered(uid, name, email);
    }

    @Override
    public void showLogin() {
        final LoginFormDialogFragment form = LoginFormDialogFragment.newInstance(SOCIAL_PROVIDER_VALUES);
        form.setLoginFormListener(this);
        form.show(activity.getSupportFragmentManager(), LOGIN_TAG);
    }

    @Override
    public void onForgotPassword(EditText formEmailField) {
        new GigyaForgotPasswordDialog(this, formEmailField).show(activity.getSupportFragmentManager(), "gigya email");
    }

    @Override
    public void onSocialLogin(String provider) {
        _socialType = provider;
        final Uri uri = createBuilder("socialize.login").appendQueryParameter("x_provider", provider)
                .appendQueryParameter("redirect_uri", RETURN_URL).build();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            Log.w("GigyaClient", "no browser for the social login");
        }
    }

    /**
     * The return link of a social registration carries its token, and the registration is
     * finished with it.
     */
    @Override
    public void handleIntent(Intent intent) {
        final Uri data = intent.getData();
        final String regToken = data != null ? data.getQueryParameter("regToken") : null;
        // An intent without a regToken, including other return links, is ignored.
        if (regToken == null) {
            return;
        }
        if (!_loading.isAdded()) {
            _loading.show(activity.getSupportFragmentManager(), "gigya loading");
        }
        call(createBuilder("accounts.finalizeRegistration").appendQueryParameter("regToken", regToken).build(),
                new GigyaFinalizeRegistrationListener(this, regToken));
    }

    /**
     * The address of a method of the service, with the app's API key.
     */
    public Uri.Builder createBuilder(String method) {
        return Uri.parse(_baseUrl).buildUpon().appendPath(method).appendQueryParameter("apiKey", _apiKey);
    }

    public void call(Uri uri, GigyaResponseListener listener) {
        // A transport failure calls onLoadError with -1 and a null response, so listeners must
        // allow for null. The application must implement VolleyProvider, or the cast throws
        // ClassCastException.
        final JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, uri.toString(), null, response -> {
            // A reply without errorCode counts as -1, an error, the same as a failed request.
            final int errorCode = response.optInt("errorCode", -1);
            if (errorCode == 0) {
                listener.onLoadComplete(response);
            } else {
                // errorMessage is null when the reply has none.
                listener.onLoadError(errorCode, response.optString("errorMessage", null), response);
            }
        }, error -> listener.onLoadError(-1, error.toString(), null));
        ((VolleyProvider) activity.getApplication()).getRequestQueue().add(request);
    }
}
