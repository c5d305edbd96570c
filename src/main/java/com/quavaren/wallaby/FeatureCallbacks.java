/*
 * Routes results from two permission requests, a slider, a location settings check and two dialogs
 * back to the screens that asked for them. onActivityResult either records the push notification
 * choice or, for a location permission result, resumes location updates or falls back to playing
 * the preroll stream. The slider label turns a fraction of the player's duration into formatted
 * time. The location settings callback starts updates on success or may prompt for a fix on
 * failure.
 */
package com.quavaren.wallaby;

import android.content.IntentSender;
import android.util.Log;
import android.view.View;

import androidx.activity.result.ActivityResultCallback;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.slider.LabelFormatter;
import com.quavaren.wallaby.feature.AppSettingsCommon;
import com.quavaren.wallaby.feature.SleepTimer;
import com.jacobsmedia.util.Formats;
import com.jacobsmedia.view.ListDialogFragment;
import com.sagacom.theriver981.R;

import java.util.Map;

/**
 * One object serves several callback interfaces; target is cast to a different owner type in each,
 * and action only selects the branch inside onActivityResult.
 */
public final class FeatureCallbacks implements ActivityResultCallback, LabelFormatter, OnCompleteListener, SleepTimerDialogFragment.SleepTimerDialogCloseListener, ListDialogFragment.ListDialogFragmentListener {
    /**
     * Only onActivityResult reads this: 1 expects a Boolean result, and every other value expects
     * a Map result and an AudioPlayerFragment target.
     */
    public final int action;
    /**
     * The caller must pass the owner type that the invoked method casts to, or that method throws
     * ClassCastException.
     */
    public final Object target;

    public FeatureCallbacks(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Object obj) {
        switch (action) {
            case 1:
                AppSettingsCommonFragment appSettingsCommonFragment = (AppSettingsCommonFragment) target;
                AppSettingsCommon.SettingType settingType = AppSettingsCommon.SettingType.PUSH_NOTIFICATIONS;
                // True stores "on" as the row's value; false also turns push messaging off in the
                // feature support before dropping the value.
                if ((Boolean) obj) {
                    appSettingsCommonFragment._settingValues.put(settingType, "on");
                } else {
                    appSettingsCommonFragment._featureSupport.setPushMessagingEnabled(false);
                    appSettingsCommonFragment._settingValues.remove(settingType);
                }
                appSettingsCommonFragment._adapter.notifyDataSetChanged();
                return;
            default:
                AudioPlayerFragment audioPlayerFragment = (AudioPlayerFragment) target;
                // Any granted entry counts as success, so granting one of several requested
                // permissions still resumes location updates.
                if (((Map<?, ?>) obj).containsValue(Boolean.TRUE)) {
                    audioPlayerFragment.continueLocationUpdate();
                    return;
                } else {
                    // Denial ends the pending location request and records the refusal before the
                    // stream plays with locationCheckPreroll.
                    audioPlayerFragment.locationRequestActive = false;
                    audioPlayerFragment.wasPermissionDenied = true;
                    audioPlayerFragment.playStream(audioPlayerFragment.locationCheckPreroll);
                    return;
                }
        }
    }

    @Override // com.google.android.material.slider.LabelFormatter
    public final String getFormattedValue(float f) {
        long duration = ((AudioFeedPlayerFragment) this.target).audioManager.getDuration();
        // A non-positive duration shows zero. Otherwise f scales the duration and the product is
        // divided by 1000: a duration of 240000 with f 0.25 gives 60000 / 1000 = 60, and the cast
        // drops any fraction.
        if (duration > 0) {
            duration = (long) ((((float) duration) * f) / 1000.0f);
        } else {
            duration = 0;
        }
        return Formats.formatTime(duration);
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public final void onComplete(Task task) {
        LocationDirectoryFragment locationDirectoryFragment = (LocationDirectoryFragment) this.target;
        // getResult rethrows a failed settings check as ApiException, sending control to the catch
        // block; success clears the disabled flag so a later resolvable failure may prompt again.
        try {
            ((Task<?>) task).getResult(ApiException.class);
            locationDirectoryFragment._wasLocationServicesDisabled = false;
            locationDirectoryFragment.fusedLocationClient.requestLocationUpdates(locationDirectoryFragment._locationRequest, locationDirectoryFragment.locationCallback, null);
            GoogleMap googleMap = locationDirectoryFragment._googleMap;
            if (googleMap != null) {
                googleMap.setMyLocationEnabled(true);
            }
            if (locationDirectoryFragment._updateOnMyLocationChange) {
                locationDirectoryFragment._progress.setVisibility(View.VISIBLE);
            }
        } catch (ApiException apiException) {
            Log.d("LocationDirectoryFragment", "checkLocationSettings Failed", apiException);
            int statusCode = apiException.getStatusCode();
            // Only a resolvable failure prompts; any other marks location services as disabled.
            if (statusCode != CommonStatusCodes.RESOLUTION_REQUIRED) {
                Log.e("LocationDirectoryFragment", "Unable to resolve location settings issue");
                locationDirectoryFragment._wasLocationServicesDisabled = true;
            } else if (!locationDirectoryFragment._wasLocationServicesDisabled) {
                locationDirectoryFragment._wasLocationServicesDisabled = true;
                try {
                    ResolvableApiException resolvableApiException = (ResolvableApiException) apiException;
                    // The resolving flag is raised before the resolution starts and stays raised
                    // if starting it throws.
                    locationDirectoryFragment._isResolvingError = true;
                    locationDirectoryFragment._playServicesSupportProvider.startResolutionForResult(locationDirectoryFragment, resolvableApiException, LocationDirectoryFragment.REQUEST_RESOLUTION);
                } catch (IntentSender.SendIntentException sendException) {
                    Log.e("LocationDirectoryFragment", "Unable to start location services resolution: " + sendException.getMessage(), sendException);
                }
            }
            // Every failure path, whether it prompted or not, falls back to the near-me view.
            locationDirectoryFragment.showNearMe();
        }
    }

    @Override // com.jacobsmedia.view.ListDialogFragment.ListDialogFragmentListener
    public final void onListItemSelected(ListDialogFragment listDialogFragment, int which) {
        TwitterPostListFragment twitterPostListFragment = (TwitterPostListFragment) this.target;
        // which indexes straight into the feature's handles list, so the dialog items must match
        // that list in order.
        twitterPostListFragment.doPost(twitterPostListFragment._feature.getHandles().get(which));
    }

    @Override // com.quavaren.wallaby.SleepTimerDialogFragment.SleepTimerDialogCloseListener
    public final void onSleepTimerDialogClose(SleepTimerDialogFragment sleepTimerDialogFragment) {
        MainCommonActivity activity = (MainCommonActivity) this.target;
        // A saved setting of 0 selects the off label, and any other value selects the on label.
        activity.binding.getNowPlayingSleepTimer().setText(SleepTimer.getSetting(activity._sharedPreferences) == 0 ? R.string.feature_sleep_timer_off : R.string.feature_sleep_timer_on);
    }
}
