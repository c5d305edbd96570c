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
        int i = this.classId;
        MainCommonActivity mainCommonActivity = this.activity;
        switch (i) {
            case 0:
                // The stored registration intent is handed over at most once and then cleared,
                // even when there is no client to take it.
                RegistrationClient registrationClient = mainCommonActivity._registrationClient;
                if (registrationClient != null) {
                    Intent intentForRegistration = mainCommonActivity.intentForRegistration;
                    if (intentForRegistration != null) {
                        registrationClient.handleIntent(intentForRegistration);
                    }
                }
                mainCommonActivity.intentForRegistration = null;
                return;
            case 1:
                mainCommonActivity.showFeatureFromLink(mainCommonActivity._showFeatureFromLink);
                return;
            default:
                // Drawer toggle state is synced only once the toggle exists; before that the task
                // does nothing.
                ActionBarDrawerToggle actionBarDrawerToggle = mainCommonActivity._drawerToggle;
                if (actionBarDrawerToggle != null) {
                    actionBarDrawerToggle.syncState();
                    return;
                }
                return;
        }
    }
}
