/*
 * A dialog fragment that builds Gigya's e-mail prompt through EmailPromptDialog, using the login
 * form's e-mail field.
 */
package com.quavaren.registration;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

/**
 * Gigya's "Forgot password?" e-mail prompt.
 */
public class GigyaForgotPasswordDialog extends DialogFragment {
    public GigyaClient client;
    public EditText formEmailField;

    /**
     * The fragment framework needs a public no-argument constructor to recreate the dialog.
     */
    public GigyaForgotPasswordDialog() {
    }

    public GigyaForgotPasswordDialog(GigyaClient client, EditText formEmailField) {
        this.client = client;
        this.formEmailField = formEmailField;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Flow 0 goes through EmailPromptDialog to the OK button's click listener; the Triton
        // prompt passes 1.
        return EmailPromptDialog.create(this, formEmailField, 0);
    }
}
