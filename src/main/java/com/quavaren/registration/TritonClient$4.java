package com.quavaren.registration;

import android.text.TextUtils;

import com.jacobsmedia.view.AlertDialogFragment;
import com.sagacom.theriver981.R;

/**
 * Handles the RecoverCredentials reply: a "success" status tells the user the e-mail is on its
 * way, anything else shows the reply's message.
 */
class TritonClient$4 implements TritonClient.TritonResponseListener {
    public final TritonClient this$0;
    public final TritonClient.TritonXmlHandler val$handler;

    public TritonClient$4(TritonClient this$0, TritonClient.TritonXmlHandler handler) {
        this.this$0 = this$0;
        this.val$handler = handler;
    }

    @Override
    public void onLoadComplete() {
        this$0._loading.dismissAllowingStateLoss();
        if ("success".equalsIgnoreCase(val$handler.get("status"))) {
            AlertDialogFragment.newInstance(R.string.triton_recover_sent_title, R.string.triton_recover_sent_message, false)
                    .show(this$0.activity.getSupportFragmentManager(), "alert");
        } else {
            showNotSent(val$handler.get("message"));
        }
    }

    @Override
    public void onLoadError(String error) {
        this$0._loading.dismissAllowingStateLoss();
        showNotSent(null);
    }

    private void showNotSent(String message) {
        if (TextUtils.isEmpty(message)) {
            message = this$0.activity.getString(R.string.triton_recover_failed);
        }
        AlertDialogFragment.newInstance(this$0.activity.getString(R.string.triton_recover_not_sent), message, false)
                .show(this$0.activity.getSupportFragmentManager(), "alert");
    }
}
