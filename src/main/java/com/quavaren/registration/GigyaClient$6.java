package com.quavaren.registration;

import android.text.TextUtils;
import android.util.Log;

import com.jacobsmedia.view.AlertDialogFragment;
import com.sagacom.theriver981.R;

import org.json.JSONObject;

/**
 * Handles the accounts.resetPassword result. Both paths dismiss the loader before showing an
 * alert.
 */
class GigyaClient$6 extends GigyaClient.GigyaResponseListener {
    public final GigyaClient this$0;

    public GigyaClient$6(GigyaClient this$0) {
        super(0);
        this.this$0 = this$0;
    }

    @Override
    public void onLoadComplete(JSONObject response) {
        GigyaClient gigyaClient = this.this$0;
        gigyaClient._loading.dismissAllowingStateLoss();
        AlertDialogFragment.newInstance(R.string.triton_recover_sent_title, R.string.triton_recover_sent_message, false).show(gigyaClient.activity.getSupportFragmentManager(), "alert");
    }

    @Override
    public void onLoadError(int errorCode, String error, JSONObject response) {
        GigyaClient gigyaClient = this.this$0;
        gigyaClient._loading.dismissAllowingStateLoss();
        Log.w("GigyaClient", "onLoadError accounts.resetPassword " + errorCode + " " + error);
        // The server message is shown as is. A stock message is used only when it is null or
        // empty.
        if (TextUtils.isEmpty(error)) {
            error = gigyaClient.activity.getString(R.string.triton_recover_failed);
        }
        AlertDialogFragment.newInstance(gigyaClient.activity.getString(R.string.triton_recover_not_sent), error, false).show(gigyaClient.activity.getSupportFragmentManager(), "alert");
    }
}
