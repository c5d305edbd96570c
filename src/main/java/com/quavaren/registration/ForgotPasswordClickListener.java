package com.quavaren.registration;

import android.content.DialogInterface;
import android.net.Uri;
import android.util.Patterns;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.jacobsmedia.view.AlertDialogFragment;
import com.jacobsmedia.view.ProgressDialogFragment;
import com.sagacom.theriver981.R;

/**
 * Click handler shared by two e-mail prompt dialogs. flow selects what it does: 0 requests a Gigya
 * password reset, and any other value requests Triton credential recovery. dialogFragment must be
 * of the matching type, or the cast throws ClassCastException.
 */
public final class ForgotPasswordClickListener implements DialogInterface.OnClickListener {
    public final int flow;
    public final DialogFragment dialogFragment;
    public final EditText emailInput;
    public final EditText emailTarget;

    public ForgotPasswordClickListener(DialogFragment dialogFragment, EditText emailInput, EditText emailTarget, int flow) {
        this.flow = flow;
        this.dialogFragment = dialogFragment;
        this.emailInput = emailInput;
        this.emailTarget = emailTarget;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (flow) {
            case 0:
                // The cast comes first, so a wrong dialog type throws before any input is read.
                GigyaForgotPasswordDialog gigyaDialog = (GigyaForgotPasswordDialog) dialogFragment;
                String emailAddress = emailInput.getText().toString();
                // An address that fails the platform e-mail pattern only raises an alert on the
                // dialog's child manager. It returns before emailTarget or the network is touched.
                if (!Patterns.EMAIL_ADDRESS.matcher(emailAddress).matches()) {
                    AlertDialogFragment.newInstance(R.string.triton_login_invalid_email, false).show(gigyaDialog.getChildFragmentManager(), "alert");
                    return;
                }
                // Copies the validated address into emailTarget so the field behind the prompt
                // shows what was sent.
                emailTarget.setText(emailAddress);
                GigyaClient gigyaClient = gigyaDialog.client;
                ProgressDialogFragment progressDialogFragment = gigyaClient._loading;
                // Showing a DialogFragment that is already added throws IllegalStateException, so
                // a repeated tap must not show the loader twice.
                if (!progressDialogFragment.isAdded()) {
                    progressDialogFragment.show(gigyaClient.activity.getSupportFragmentManager(), "gigya loading");
                }
                // GigyaResetPasswordListener dismisses the loader and reports success or failure to the user.
                gigyaClient.call(gigyaClient.createBuilder("accounts.resetPassword").appendQueryParameter("loginID", emailAddress).build(), new GigyaResetPasswordListener(gigyaClient));
                return;
            default:
                // Same rules as the Gigya branch: an invalid address only shows an alert on this
                // dialog's child manager, and nothing is sent.
                TritonForgotPasswordDialog tritonDialog = (TritonForgotPasswordDialog) dialogFragment;
                String tritonEmail = emailInput.getText().toString();
                if (!Patterns.EMAIL_ADDRESS.matcher(tritonEmail).matches()) {
                    AlertDialogFragment.newInstance(R.string.triton_login_invalid_email, false).show(tritonDialog.getChildFragmentManager(), "alert");
                    return;
                }
                emailTarget.setText(tritonEmail);
                TritonClient tritonClient = tritonDialog.client;
                ProgressDialogFragment tritonLoading = tritonClient._loading;
                // Same guard against showing the loader twice as in the Gigya branch.
                if (!tritonLoading.isAdded()) {
                    tritonLoading.show(tritonClient.activity.getSupportFragmentManager(), "triton loading");
                }
                // token is computed from the e-mail address followed by the site id
                String siteId = tritonClient._siteId;
                String token = TritonClient.getToken(tritonClient._secret, tritonEmail + siteId);
                // Only the e-mail is URI-encoded here. The site id, partner name and token are
                // inserted into the query unchanged.
                String path = "RecoverCredentials/?email=" + Uri.encode(tritonEmail) + "&siteID=" + siteId + "&partnerName="
                        + tritonClient._partnerName + "&token=" + token;
                // The same handler goes to both call and TritonRecoverCredentialsListener, so the callback reads the
                // values this handler parsed.
                TritonClient.TritonXmlHandler handler = new TritonClient.TritonXmlHandler(TritonClient.RECOVER_CREDENTIALS_TAGS);
                tritonClient.call(path, handler, new TritonRecoverCredentialsListener(tritonClient, handler));
                return;
        }
    }
}
