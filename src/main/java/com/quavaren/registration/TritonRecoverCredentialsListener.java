/*
 * Receives the outcome of a TritonClient.call whose handler collected "status" and "message".
 * Every path first closes the client's loading dialog, then shows one alert.
 */
package com.quavaren.registration;

import android.text.TextUtils;

import com.jacobsmedia.view.AlertDialogFragment;
import com.sagacom.theriver981.R;

/**
 * Handles the RecoverCredentials reply: a "success" status tells the user the e-mail is on its
 * way, anything else shows the reply's message.
 */
class TritonRecoverCredentialsListener implements TritonClient.TritonResponseListener {
    public final TritonClient client;
    /**
     * Must be the handler passed to call, since its values are read in onLoadComplete.
     */
    public final TritonClient.TritonXmlHandler handler;

    public TritonRecoverCredentialsListener(TritonClient client, TritonClient.TritonXmlHandler handler) {
        this.client = client;
        this.handler = handler;
    }

    @Override
    public void onLoadComplete() {
        client._loading.dismissAllowingStateLoss();
        // The comparison ignores case, so "SUCCESS" counts. A missing status gives null, which
        // goes to the not-sent alert.
        if ("success".equalsIgnoreCase(handler.get("status"))) {
            AlertDialogFragment.newInstance(R.string.triton_recover_sent_title, R.string.triton_recover_sent_message, false)
                    .show(client.activity.getSupportFragmentManager(), "alert");
        } else {
            showNotSent(handler.get("message"));
        }
    }

    @Override
    public void onLoadError(String error) {
        client._loading.dismissAllowingStateLoss();
        // Request and parse errors are not shown; the user sees the generic failure text.
        showNotSent(null);
    }

    private void showNotSent(String message) {
        // A null or empty message falls back to the generic recovery-failed text.
        if (TextUtils.isEmpty(message)) {
            message = client.activity.getString(R.string.triton_recover_failed);
        }
        AlertDialogFragment.newInstance(client.activity.getString(R.string.triton_recover_not_sent), message, false)
                .show(client.activity.getSupportFragmentManager(), "alert");
    }
}
