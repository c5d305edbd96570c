/*
 * Keeps the activity in step with its navigation drawer. Each open or close rebuilds the options
 * menu and tells the weather fragment, when there is one. Opening also refreshes the now-playing
 * sleep timer label from saved preferences.
 */
package com.quavaren.wallaby;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;

import com.quavaren.wallaby.feature.SleepTimer;
import com.sagacom.theriver981.R;

class MainDrawerToggle extends ActionBarDrawerToggle {
    public final MainCommonActivity activity;

    public MainDrawerToggle(MainCommonActivity outer, Activity hostActivity, DrawerLayout drawerLayout) {
        // The two strings are the accessibility descriptions for the drawer's open and close
        // actions.
        super(hostActivity, drawerLayout, R.string.drawer_open, R.string.drawer_close);
        activity = outer;
    }

    @Override // androidx.appcompat.app.ActionBarDrawerToggle, androidx.drawerlayout.widget.DrawerLayout.DrawerListener
    public void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);
        // Invalidating makes the menu be recreated, so its items can follow the drawer's new
        // state.
        activity.supportInvalidateOptionsMenu();
        if (activity._weatherFragment != null) {
            activity._weatherFragment.onClosed();
        }
    }

    @Override // androidx.appcompat.app.ActionBarDrawerToggle, androidx.drawerlayout.widget.DrawerLayout.DrawerListener
    public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
        activity.supportInvalidateOptionsMenu();
        if (activity._weatherFragment != null) {
            activity._weatherFragment.onOpened();
        }
        // The sleep timer label is refreshed only when visible, since the setting may have changed
        // while the drawer was closed.
        if (activity.binding.getNowPlayingSleepTimer().getVisibility() == View.VISIBLE) {
            // A setting of 0 picks the off label, and any other value picks the on label.
            activity.binding.getNowPlayingSleepTimer().setText(SleepTimer.getSetting(activity._sharedPreferences) == 0 ? R.string.feature_sleep_timer_off : R.string.feature_sleep_timer_on);
        }
    }
}
