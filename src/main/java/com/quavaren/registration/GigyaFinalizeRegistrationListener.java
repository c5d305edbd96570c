/*
 * Handles the reply to a finalize-registration call. On success it dismisses the shared loader and
 * completes login with the reply's UID, the profile's first and last names joined by one space, an
 * empty string and the client's social type. If that JSON is missing, the error path runs with
 * code -11. The error path dismisses the loader and acts only on two codes: 206001 shows the
 * loader again and requests account info with a registration token, and 206002 shows a
 * pending-verification alert. Any other code is only logged.
 */
package com.quavaren.registration;

import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.jacobsmedia.view.AlertDialogFragment;
import com.jacobsmedia.view.ProgressDialogFragment;
import com.sagacom.theriver981.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Response listener for finalizing a social registration. regToken is the fallback token if an
 * error response carries none.
 */
class GigyaFinalizeRegistrationListener extends GigyaClient.GigyaResponseListener {
    public final GigyaClient client;
    public final String regToken;

    public GigyaFinalizeRegistrationListener(GigyaClient client, String regToken) {
        super(0);
        this.client = client;
        // Used only when an error reply carries no regToken of its own.
        this.regToken = regToken;
    }

    @Override
    public void onLoadComplete(JSONObject response) {
        // Dismissed before parsing, so the loader is gone on the success path and on the -11 path
        // alike.
        client._loading.dismissAllowingStateLoss();
        try {
            JSONObject profile = response.getJSONObject("profile");
            GigyaClient.finishLogin(client, response.getString("UID"), profile.getString("firstName") + " " + profile.getString("lastName"), "", client._socialType);
        } catch (JSONException e) {
            Log.e("GigyaClient", "JSONException getting profile or UID from accounts.finalizeRegistration: " + e.getMessage());
            // -11 matches neither branch in onLoadError, so a malformed reply is only logged and
            // the loader stays dismissed.
            onLoadError(-11, null, response);
        }
    }

    @Override
    public void onLoadError(int errorCode, String error, JSONObject response) {
        Log.w("GigyaClient", "onLoadError during finalize social registration: " + errorCode + " " + error);
        client._loading.dismissAllowingStateLoss();
        FragmentActivity activity = client.activity;
        ProgressDialogFragment progressFragment = client._loading;
        if (errorCode == 206001) {
            String regToken = this.regToken;
            // A token in the error reply replaces the stored one; the chosen token goes into the
            // query and to the next listener.
            if (response != null && response.has("regToken")) {
                regToken = response.optString("regToken");
            }
            // The dismiss above takes effect now, so the loader shows again for the re-fetch.
            activity.getSupportFragmentManager().executePendingTransactions();
            if(!progressFragment.isAdded()) {
                progressFragment.show(activity.getSupportFragmentManager(), "gigya loading");
            }
            client.call(client.createBuilder("accounts.getAccountInfo").appendQueryParameter("regToken", regToken).build(), new GigyaAccountInfoListener(client, regToken));
        } else if (errorCode == 206002) {
            // Checked with isAdded, so dismiss runs only while the loader is still attached.
            if (progressFragment.isAdded()) {
                progressFragment.dismissAllowingStateLoss();
            }
            AlertDialogFragment.newInstance(R.string.gigya_pending_verification, false).show(activity.getSupportFragmentManager(), "alert");
        }
    }
}
