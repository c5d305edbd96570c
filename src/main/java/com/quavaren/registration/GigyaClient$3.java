package com.quavaren.registration;

import android.text.TextUtils;

import com.jacobsmedia.view.AlertDialogFragment;
import com.sagacom.theriver981.R;

import org.json.JSONObject;

/**
 * Response listener for accounts.getAccountInfo of a registration token: a found account finishes
 * the login.
 */
class GigyaClient$3 extends GigyaClient.GigyaResponseListener {
    public final GigyaClient this$0;
    public final String val$regToken;

    public GigyaClient$3(GigyaClient this$0, String regToken) {
        super(0);
        this.this$0 = this$0;
        this.val$regToken = regToken;
    }

    @Override
    public void onLoadComplete(JSONObject response) {
        this$0._loading.dismissAllowingStateLoss();
        final JSONObject profile = response.optJSONObject("profile");
        final String name = profile == null ? "" : (profile.optString("firstName") + " " + profile.optString("lastName")).trim();
        final String email = profile == null ? "" : profile.optString("email");
        GigyaClient._access$300(this$0, response.optString("UID"), name, email, this$0._socialType);
    }

    @Override
    public void onLoadError(int errorCode, String error, JSONObject response) {
        this$0._loading.dismissAllowingStateLoss();
        if (TextUtils.isEmpty(error)) {
            error = this$0.activity.getString(R.string.registration_failed);
        }
        AlertDialogFragment.newInstance(this$0.activity.getString(R.string.registration_error_title), error, false)
                .show(this$0.activity.getSupportFragmentManager(), "alert");
    }
}
