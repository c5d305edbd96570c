package com.quavaren.wallaby;

import android.content.Intent;

import androidx.appcompat.app.ActionBarDrawerToggle;

import com.quavaren.registration.RegistrationClient;

/**
 * One Runnable for several posted tasks; classId picks which one runs.
 */
public final class MainCommonActivity$$ExternalSyntheticLambda11 implements Runnable {
    public final int classId;
    public final MainCommonActivity activity;

    public MainCommonActivity$$ExternalSyntheticLambda11(MainCommonActivity mainCommonActivity, int i) {
        this.classId = i;
        this.activity = mainCommonActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (classId) {
            case 0:
                // The stored registration intent is handed over at most once and then cleared,
                // even when there is no client to take it.
                RegistrationClient registrationClient = activity._registrationClient;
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
            default:
                // Drawer toggle state is synced only once the toggle exists; before that the task
                // does nothing.
                ActionBarDrawerToggle actionBarDrawerToggle = activity._drawerToggle;
                if (actionBarDrawerToggle != null) {
                    actionBarDrawerToggle.syncState();
                    return;
                }
                return;
        }
    }
}
