package com.quavaren.registration;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.quavaren.wallaby.feature.Registration;

/**
 * The app's side of an account service: shows its login or registration when the user has not
 * registered yet, takes what the service sends back into the app, and keeps the registered user.
 */
public abstract class RegistrationClient {

    public static final String PREFS = "com.quavaren.registration";
    /**
     * The app's own scheme and host. shouldLeave treats any link with this scheme as the return
     * link.
     */
    public static final String RETURN_URL = "theriver981://registration";
    /**
     * One tag for every login dialog, so endLogin finds and closes whichever one is showing.
     */
    public static final String LOGIN_TAG = "registration login";

    public final FragmentActivity activity;
    public final RegistrationFeatureProvider provider;
    public final Registration registration;

    public RegistrationClient(FragmentActivity activity, RegistrationFeatureProvider provider, Registration registration) {
        this.activity = activity;
        this.provider = provider;
        this.registration = registration;
    }

    /**
     * At launch only a user who has not registered sees the login, and only where the service
     * shows it on launch; from the menu it always shows.
     */
    public void start(boolean fromMenu) {
        // && binds before ||, so fromMenu alone is enough.
        if (fromMenu || showOnLaunch() && !isRegistered()) {
            provider.onRegistrationLoginShown();
            showLogin();
        }
    }

    public boolean showOnLaunch() {
        return true;
    }

    public abstract void showLogin();

    /**
     * What the service sent back into the app, such as its return link.
     */
    public abstract void handleIntent(Intent intent);

    public SharedPreferences getPreferences() {
        return activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public boolean isRegistered() {
        // Registered means a stored userId, whatever the name or e-mail.
        return getPreferences().getString("userId", null) != null;
    }

    /**
     * Keeps the user and ends the login.
     */
    public void setRegistered(String userId, String name, String email) {
        // apply writes to disk later, but the values can be read at once, so isRegistered is
        // already true when endLogin runs.
        getPreferences().edit().putString("userId", userId).putString("name", name).putString("email", email).apply();
        endLogin();
    }

    public void endLogin() {
        final Fragment login = activity.getSupportFragmentManager().findFragmentByTag(LOGIN_TAG);
        // With no login dialog showing, the provider is still told the login ended.
        if (login instanceof DialogFragment) {
            ((DialogFragment) login).dismissAllowingStateLoss();
        }
        provider.onRegistrationLoginEnded();
    }
}
