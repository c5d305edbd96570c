/*
 * Plays the app's live stream from a screen with the stream's name, its description and a
 * play/stop button. The button's icon follows the shared StreamPlayer through a listener that is
 * registered only between onStart and onStop. A tap either stops playback or starts the stream.
 * startStream decides whether to ask for location permission first. continueLocationUpdate picks
 * the newest last-known fix, and playStream builds the URL and can wait for a preroll ad before
 * playing. _location and locationCheckPreroll carry the state across the permission dialog, whose
 * answer goes to the FeatureCallbacks registered in onCreate.
 */
package com.quavaren.wallaby;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.quavaren.ads.PrerollAds;
import com.quavaren.wallaby.data.Stream;
import com.quavaren.wallaby.feature.Feature;
import com.sagacom.theriver981.R;

/**
 * The live stream's player screen. A stream whose settings ask for the listener's location
 * ("location": true) gets it as query parameters, when the user allows it; a stream with
 * "preroll": true asks the ad service for a preroll first.
 */
public class AudioPlayerFragment extends Fragment {

    /**
     * Set just before the permission dialog is launched and cleared in continueLocationUpdate, so
     * it is true only while an answer is pending.
     */
    public boolean locationRequestActive;
    /**
     * Once true, startStream stops asking and plays without a location.
     */
    public boolean wasPermissionDenied;
    /**
     * Keeps the preroll choice across the asynchronous permission request, so
     * continueLocationUpdate can hand it to playStream after the answer arrives.
     */
    public boolean locationCheckPreroll;
    /**
     * Newest last-known fix, or null; getStreamUrl adds query parameters only when it is set.
     */
    public Location _location;
    public Stream _stream;
    public ImageButton _playButton;
    public ActivityResultLauncher<String[]> _locationPermissionLauncher;
    /**
     * Held in one field so that removeListener in onStop gets the same object addListener got in
     * onStart; a new method reference would be a different object.
     */
    public final Runnable _playerListener = this::updatePlayButton;

    public static AudioPlayerFragment newInstance() {
        return new AudioPlayerFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a MainCommonActivity. The stream is read here because onCreateView uses
        // its name and description.
        _stream = ((MainCommonActivity) requireActivity()).getStream();
        // Registering for a result has to happen while the fragment is being created, before
        // startStream can launch the request later.
        _locationPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(),
                new FeatureCallbacks(this, 0));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Context context = inflater.getContext();
        final LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        final TextView name = new TextView(context);
        name.setTextSize(22);
        name.setText(_stream.name);
        final TextView description = new TextView(context);
        description.setText(_stream.description);
        _playButton = new ImageButton(context);
        // Removing the background leaves only the icon set by updatePlayButton.
        _playButton.setBackground(null);
        _playButton.setOnClickListener(v -> togglePlayback());
        layout.addView(name);
        layout.addView(description);
        layout.addView(_playButton);
        return layout;
    }

    @Override
    public void onStart() {
        super.onStart();
        StreamPlayer.getInstance().addListener(_playerListener);
        // Playback may have changed while the listener was removed, so the button is refreshed
        // once here.
        updatePlayButton();
    }

    @Override
    public void onStop() {
        super.onStop();
        StreamPlayer.getInstance().removeListener(_playerListener);
    }

    public void updatePlayButton() {
        final boolean playing = StreamPlayer.getInstance().isPlaying();
        _playButton.setImageResource(playing ? R.drawable.ic_stop : R.drawable.ic_play);
        _playButton.setContentDescription(getString(playing ? R.string.now_playing_stop : R.string.now_playing_play));
    }

    public void togglePlayback() {
        if (StreamPlayer.getInstance().isPlaying()) {
            StreamPlayer.getInstance().stop();
        } else {
            // A stream with no "preroll" setting plays without an ad.
            startStream(Feature.getSettingBoolean("preroll", _stream.settings, false));
        }
    }

    /**
     * Asks for the location first where the stream wants it and the user has not yet answered.
     */
    public void startStream(boolean preroll) {
        locationCheckPreroll = preroll;
        // The order of checks matters. A stream without the location setting plays at once,
        // granted permission goes straight to the lookup, and an earlier denial plays without a
        // location. Otherwise the dialog is launched and playback waits. Example: location true,
        // nothing granted, no denial, so the dialog opens.
        if (!Feature.getSettingBoolean("location", _stream.settings, false)) {
            playStream(preroll);
        } else if (hasLocationPermission()) {
            continueLocationUpdate();
        } else if (wasPermissionDenied) {
            playStream(preroll);
        } else {
            locationRequestActive = true;
            _locationPermissionLauncher.launch(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION});
        }
    }

    public boolean hasLocationPermission() {
        final Context context = requireContext();
        // Either precise or approximate permission is enough for the last-known lookup.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Takes the device's last known location and plays with it, or without one when there is none.
     */
    @SuppressWarnings("MissingPermission")
    public void continueLocationUpdate() {
        locationRequestActive = false;
        final LocationManager locationManager = (LocationManager) requireContext().getSystemService(Context.LOCATION_SERVICE);
        // Cleared first so that a fix from an earlier start is not reused when no provider has one
        // now.
        _location = null;
        // Only enabled providers are asked. The fix with the largest time wins: a GPS fix at time
        // 1000 and a network fix at 5000 keep the network one.
        for (String provider : locationManager.getProviders(true)) {
            final Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (_location == null || location.getTime() > _location.getTime())) {
                _location = location;
            }
        }
        // Uses the stored preroll flag because this can run from the permission callback, which
        // has no argument for it.
        playStream(locationCheckPreroll);
    }

    public void playStream(boolean preroll) {
        final String url = getStreamUrl();
        if (preroll) {
            // Both callbacks play the same URL, so the ad service only delays playback until an ad
            // ends or none is found.
            PrerollAds.request(url, new PrerollAds.Callback() {
                @Override
                public void onAdFinished() {
                    StreamPlayer.getInstance().play(url);
                }

                @Override
                public void onNoAd() {
                    StreamPlayer.getInstance().play(url);
                }
            });
        } else {
            StreamPlayer.getInstance().play(url);
        }
    }

    /**
     * The stream's address, with the location under the query names of its settings when known.
     */
    public String getStreamUrl() {
        if (_location == null) {
            return _stream.url;
        }
        return Uri.parse(_stream.url).buildUpon()
                .appendQueryParameter(Feature.getSettingString("latitude_param", _stream.settings), String.valueOf(_location.getLatitude()))
                .appendQueryParameter(Feature.getSettingString("longitude_param", _stream.settings), String.valueOf(_location.getLongitude()))
                .build().toString();
    }
}
