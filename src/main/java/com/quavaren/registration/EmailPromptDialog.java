package com.quavaren.registration;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.util.Patterns;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.sagacom.theriver981.R;

/**
 * Builds the "Forgot password?" e-mail prompt of GigyaForgotPasswordDialog and
 * TritonForgotPasswordDialog: a field filled from the login form, and an OK button that stays open
 * on an invalid address so that the alert shown on the prompt can be read.
 */
final class EmailPromptDialog {

    private EmailPromptDialog() {
    }

    /**
     * flow goes to ForgotPasswordClickListener: 0 for Gigya, any other value for Triton. prompt
     * must be that flow's dialog type.
     */
    static Dialog create(DialogFragment prompt, EditText formEmailField, int flow) {
        final EditText input = new EditText(prompt.requireContext());
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        input.setText(formEmailField.getText());
        final DialogInterface.OnClickListener onOk = new ForgotPasswordClickListener(prompt, input, formEmailField, flow);
        final AlertDialog dialog = new AlertDialog.Builder(prompt.requireContext())
                .setTitle(R.string.registration_forgot_password)
                .setView(input)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        dialog.setOnShowListener(d -> dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            onOk.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
            // Validation runs again so only a valid address closes the prompt; onOk has already
            // shown the alert for an invalid one.
            if (Patterns.EMAIL_ADDRESS.matcher(input.getText().toString()).matches()) {
                prompt.dismissAllowingStateLoss();
            }
        }));
        return dialog;
    }
}
