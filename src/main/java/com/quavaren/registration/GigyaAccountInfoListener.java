/*
 * Ends a login from an account-info answer. On success it closes the client's shared loading
 * dialog, takes the display name and e-mail from the "profile" object, and passes them to
 * GigyaClient.finishLogin with the "UID" and the client's remembered social provider. On failure
 * it closes the same dialog and shows an alert.
 */
package com.quavaren.registration;

import android.text.TextUtils;

import com.jacobsmedia.view.AlertDialogFragment;
import com.sagacom.theriver981.R;

import org.json.JSONObject;

/**
 * Response listener for accounts.getAccountInfo of a registration token: a found account finishes
 * the login.
 */
class GigyaAccountInfoListener extends GigyaClient.GigyaResponseListener {
    public final GigyaClient client;
    public final String regToken;

    public GigyaAccountInfoListener(GigyaClient client, String regToken) {
        super(0);
        this.client = client;
        this.regToken = regToken;
    }

    @Override
    public void onLoadComplete(JSONObject response) {
        client._loading.dismissAllowingStateLoss();
        final JSONObject profile = response.optJSONObject("profile");
        // The parts are joined with a space and trimmed, so "Ann" and "" give "Ann", and two
        // missing parts give "". Without a profile, the name and e-mail are both "".
        final String name = profile == null ? "" : (profile.optString("firstName") + " " + profile.optString("lastName")).trim();
        final String email = profile == null ? "" : profile.optString("email");
        // finishLogin stores the social type, then setRegistered stores the user and ends the
        // login.
        GigyaClient.finishLogin(client, response.optString("UID"), name, email, client._socialType);
    }

    @Override
    public void onLoadError(int errorCode, String error, JSONObject response) {
        client._loading.dismissAllowingStateLoss();
        // GigyaClient.call passes null when the answer has no "errorMessage", so null and "" both
        // fall back to the generic text.
        if (TextUtils.isEmpty(error)) {
            error = client.activity.getString(R.string.registration_failed);
        }
        AlertDialogFragment.newInstance(client.activity.getString(R.string.registration_error_title), error, false)
                .show(client.activity.getSupportFragmentManager(), "alert");
    }
}
