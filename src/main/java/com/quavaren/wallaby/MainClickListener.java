package com.quavaren.wallaby;

import android.view.View;

import androidx.core.view.GravityCompat;

/**
 * One click listener for several views; action picks what it does and is fixed at construction.
 */
public final class MainClickListener implements View.OnClickListener {
    public final int action;
    public final MainCommonActivity activity;

    public MainClickListener(MainCommonActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (action) {
            case 0:
                activity.toggleNowPlaying();
                return;
            case 1:
                activity.toggleNowPlaying();
                return;
            case 2:
                activity.showNowPlaying();
                return;
            case 3:
                activity.showNowPlaying();
                return;
            case 4:
                activity.onSleepTimerClick();
                return;
            case 5:
                // The start-side drawer, the one the menu button toggles.
                activity.binding.getDrawerLayout().closeDrawer(GravityCompat.START);
                return;
            default:
                // Other actions fall through to this toggle: an open drawer closes, and a closed one
                // stays shut while registration or login is active.
                if (activity.binding.getDrawerLayout().isDrawerOpen(GravityCompat.START)) {
                    activity.binding.getDrawerLayout().closeDrawer(GravityCompat.START);
                    return;
                } else if (activity._isRegistrationLoginActive) {
                    return;
                } else {
                    activity.binding.getDrawerLayout().openDrawer(GravityCompat.START);
                    return;
                }
        }
    }
}
