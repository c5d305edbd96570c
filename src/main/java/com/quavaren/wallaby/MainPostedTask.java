/*
 * Runs one of three deferred steps on the activity: it hands a saved registration intent to the
 * registration client, shows the feature named by a link, or resyncs the drawer toggle's
 * indicator.
 */
package com.quavaren.wallaby;

import android.content.Intent;

import androidx.appcompat.app.ActionBarDrawerToggle;

import com.quavaren.registration.RegistrationClient;

/**
 * One Runnable for several posted tasks; task picks which one runs.
 */
public final class MainPostedTask implements Runnable {
    public final int task;
    public final MainCommonActivity activity;

    public MainPostedTask(MainCommonActivity activity, int task) {
        this.task = task;
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (task) {
            case 0:
                RegistrationClient registrationClient = activity._registrationClient;
                // The intent is handled only when both the client and the intent exist, but it is
                // cleared either way, so with no client it is dropped.
                if (registrationClient != null) {
                    Intent intentForRegistration = activity.intentForRegistration;
                    if (intentForRegistration != null) {
                        registrationClient.handleIntent(intentForRegistration);
                    }
                }
                activity.intentForRegistration = null;
                return;
            case 1:
                activity.showFeatureFromLink(activity._showFeatureFromLink);
                return;
            // Any task value other than 0 or 1 resyncs the indicator; if the toggle is not yet
            // set, nothing happens.
            default:
                ActionBarDrawerToggle actionBarDrawerToggle = activity._drawerToggle;
                if (actionBarDrawerToggle != null) {
                    actionBarDrawerToggle.syncState();
                    return;
                }
                return;
        }
    }
}
