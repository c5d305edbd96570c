/*
 * A dialog fragment that builds Triton's e-mail prompt through EmailPromptDialog, using the login
 * form's e-mail field.
 */
package com.quavaren.registration;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

/**
 * Triton's "Forgot password?" e-mail prompt.
 */
public class TritonForgotPasswordDialog extends DialogFragment {
    public TritonClient client;
    public EditText formEmailField;

    /**
     * The fragment framework needs a public no-argument constructor to recreate the dialog.
     */
    public TritonForgotPasswordDialog() {
    }

    public TritonForgotPasswordDialog(TritonClient client, EditText formEmailField) {
        this.client = client;
        this.formEmailField = formEmailField;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Flow 1 goes through EmailPromptDialog to the OK button's click listener; the Gigya
        // prompt passes 0.
        return EmailPromptDialog.create(this, formEmailField, 1);
    }
}
