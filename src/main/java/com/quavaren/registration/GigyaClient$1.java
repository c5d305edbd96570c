package com.quavaren.registration;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

/**
 * Gigya's "Forgot password?" e-mail prompt.
 */
public class GigyaClient$1 extends DialogFragment {
    public GigyaClient this$0;
    public EditText formEmailField;

    public GigyaClient$1() {
    }

    public GigyaClient$1(GigyaClient this$0, EditText formEmailField) {
        this.this$0 = this$0;
        this.formEmailField = formEmailField;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return EmailPromptDialog.create(this, formEmailField, 0);
    }
}
