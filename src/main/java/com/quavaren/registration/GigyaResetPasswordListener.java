/*
 * Handles the answer to a Gigya password-reset request. Both outcomes first close the client's
 * shared loading dialog. Success tells the user the e-mail was sent; an error is logged and then
 * shown in an alert.
 */
package com.quavaren.registration;

import android.text.TextUtils;
import android.util.Log;

import com.jacobsmedia.view.AlertDialogFragment;
import com.sagacom.theriver981.R;

import org.json.JSONObject;

class GigyaResetPasswordListener extends GigyaClient.GigyaResponseListener {
    public final GigyaClient client;

    public GigyaResetPasswordListener(GigyaClient client) {
        super(0);
        this.client = client;
    }

    @Override
    public void onLoadComplete(JSONObject response) {
        client._loading.dismissAllowingStateLoss();
        // Uses the same title and message strings as Triton's recovery success alert.
        AlertDialogFragment.newInstance(R.string.triton_recover_sent_title, R.string.triton_recover_sent_message, false).show(client.activity.getSupportFragmentManager(), "alert");
    }

    @Override
    public void onLoadError(int errorCode, String error, JSONObject response) {
        client._loading.dismissAllowingStateLoss();
        // errorCode is -1 when the request itself failed and no service answer arrived.
        Log.w("GigyaClient", "onLoadError accounts.resetPassword " + errorCode + " " + error);
        // A null or empty message is replaced with the generic recovery-failed text.
        if (TextUtils.isEmpty(error)) {
            error = client.activity.getString(R.string.triton_recover_failed);
        }
        AlertDialogFragment.newInstance(client.activity.getString(R.string.triton_recover_not_sent), error, false).show(client.activity.getSupportFragmentManager(), "alert");
    }
}
