/*
 * Builds the login form in code as a vertical list: a title, an e-mail field, a "Forgot password?"
 * button and one button per social provider. Each button forwards to the listener. Gigya and
 * Triton create the form with newInstance, set themselves as the listener, and show it under
 * LOGIN_TAG. That tag is what lets RegistrationClient.endLogin find the form and dismiss it.
 */
package com.quavaren.registration;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.sagacom.theriver981.R;

import java.util.Locale;

/**
 * The login form of an account service: an e-mail field with "Forgot password?", and a button per
 * social login provider where the service has them. Closing it ends the login.
 */
public class LoginFormDialogFragment extends DialogFragment {

    public interface LoginFormListener {
        void onForgotPassword(EditText formEmailField);

        void onSocialLogin(String provider);
    }

    /**
     * The buttons call this with no null check, so it must be set before the form can be clicked.
     */
    public LoginFormListener _listener;
    /**
     * The field itself is handed on, not its text, so the prompt reads whatever has been typed by
     * the time it is built.
     */
    public EditText _emailField;

    public static LoginFormDialogFragment newInstance(String[] socialProviders) {
        final Bundle args = new Bundle(1);
        // A null array is allowed; TritonClient passes null, and then no social buttons are added.
        args.putStringArray("socialProviders", socialProviders);
        final LoginFormDialogFragment fragment = new LoginFormDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setLoginFormListener(LoginFormListener listener) {
        _listener = listener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Context context = inflater.getContext();
        final LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Converts 16 dp to pixels; at density 2.0 this gives 32 px on each side.
        final int padding = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        final TextView title = new TextView(context);
        title.setText(R.string.registration_sign_in);
        title.setTextSize(20);
        _emailField = new EditText(context);
        _emailField.setHint(R.string.registration_email_hint);
        _emailField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        final Button forgot = new Button(context);
        forgot.setText(R.string.registration_forgot_password);
        forgot.setOnClickListener(v -> _listener.onForgotPassword(_emailField));
        layout.addView(title);
        layout.addView(_emailField);
        layout.addView(forgot);
        final String[] providers = requireArguments().getStringArray("socialProviders");
        if (providers != null) {
            for (String provider : providers) {
                final Button social = new Button(context);
                social.setText(getString(R.string.registration_social_format,
                        provider.substring(0, 1).toUpperCase(Locale.US) + provider.substring(1)));
                // Each lambda captures its own provider, so every button reports the name it
                // shows.
                social.setOnClickListener(v -> _listener.onSocialLogin(provider));
                layout.addView(social);
            }
        }
        return layout;
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        // onCancel runs when the user cancels the dialog, for example with back. Only a listener
        // that is a RegistrationClient can end the login here.
        if (_listener instanceof RegistrationClient) {
            ((RegistrationClient) _listener).endLogin();
        }
    }
}
