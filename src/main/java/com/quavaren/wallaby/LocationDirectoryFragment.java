/*
 * Lists a directory feature's places and, where Google Play services are available, marks them on
 * a map. The "near me" button asks for location permission. A grant leads to
 * checkLocationSettings, and FeatureCallbacks handles the settings answer. Fixes delivered to
 * locationCallback update _location and re-sort the list through showNearMe. The spinner's
 * visibility comes from _updateOnMyLocationChange, _wasLocationServicesDisabled and whether a fix
 * exists. The host context must implement PlayServicesSupportProvider.
 */
package com.quavaren.wallaby;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.Priority;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.quavaren.wallaby.feature.LocationDirectory;
import com.sagacom.theriver981.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The places of a directory feature in a list, nearest first once the device's location is known,
 * and on a Google map where Google Play services can draw one.
 */
public class LocationDirectoryFragment extends Fragment {

    public static final int REQUEST_RESOLUTION = 20148;

    public LocationDirectory _feature;
    /**
     * A copy of the feature's list, so sorting by distance does not reorder the feature's own
     * list.
     */
    public List<LocationDirectory.Place> _places;
    public FusedLocationProviderClient fusedLocationClient;
    public LocationRequest _locationRequest;
    public LocationCallback locationCallback;
    public Location _location;
    public GoogleMap _googleMap;
    public MapView _mapView;
    /**
     * Set once "near me" starts the settings check; while no fix has arrived it keeps the spinner
     * showing.
     */
    public boolean _updateOnMyLocationChange;
    public View _progress;
    /**
     * Cleared when a resolution answer arrives in onResolutionResult.
     */
    public boolean _isResolvingError;
    /**
     * While true the spinner stays hidden; it is cleared when a resolution returns RESULT_OK.
     */
    public boolean _wasLocationServicesDisabled;
    public PlayServicesSupportProvider _playServicesSupportProvider;
    public ArrayAdapter<String> _adapter;
    public ActivityResultLauncher<String[]> _locationPermissionLauncher;

    public static LocationDirectoryFragment newInstance(LocationDirectory feature) {
        final Bundle args = new Bundle(1);
        args.putParcelable("com.quavaren.wallaby.FEATURE", feature);
        final LocationDirectoryFragment fragment = new LocationDirectoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host does not implement PlayServicesSupportProvider.
        _playServicesSupportProvider = (PlayServicesSupportProvider) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _feature = requireArguments().getParcelable("com.quavaren.wallaby.FEATURE");
        _places = new ArrayList<>(_feature.getPlaces());
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(requireActivity());
        // Balanced power accuracy with an interval of 60000 ms, that is, one update a minute.
        // checkLocationSettings tests this request against the device's settings.
        _locationRequest = new LocationRequest.Builder(Priority.PRIORITY_BALANCED_POWER_ACCURACY, 60000).build();
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(@NonNull LocationResult result) {
                // The last location of the batch is the most recent one.
                _location = result.getLastLocation();
                showNearMe();
            }
        };
        _locationPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), result -> {
            // Any granted permission, precise or approximate, is enough to go on. A full denial
            // does nothing, and the list stays in config order.
            if (result.containsValue(Boolean.TRUE)) {
                checkLocationSettings();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Context context = inflater.getContext();
        final LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(_feature.getBackgroundColor());
        // Without Play services _mapView stays null, and the screen has only the button, the
        // spinner and the list.
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS) {
            _mapView = new MapView(context);
            // MapView must be given the lifecycle calls, starting with onCreate and the saved
            // state.
            _mapView.onCreate(savedInstanceState);
            _mapView.getMapAsync(this::onMapReady);
            // A height of 0 with weight 1, the same as the list, splits the leftover height evenly
            // between the map and the list.
            layout.addView(_mapView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        }
        final Button nearMe = new Button(context);
        nearMe.setText(R.string.directory_near_me);
        nearMe.setOnClickListener(v -> _locationPermissionLauncher.launch(new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}));
        _progress = new ProgressBar(context);
        _progress.setVisibility(View.GONE);
        final ListView list = new ListView(context);
        _adapter = new ArrayAdapter<>(context, R.layout.directory_item);
        list.setAdapter(_adapter);
        layout.addView(nearMe);
        layout.addView(_progress);
        layout.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        // Fills the list at once. Before any fix the places are in config order, and the spinner
        // shows only if a search is pending.
        showNearMe();
        return layout;
    }

    public void onMapReady(GoogleMap googleMap) {
        _googleMap = googleMap;
        for (LocationDirectory.Place place : _places) {
            // Markers follow the current order of _places, but their order does not matter on the
            // map.
            googleMap.addMarker(new MarkerOptions().position(new LatLng(place.latitude, place.longitude)).title(place.name));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops fixes from reaching showNearMe after the fragment and its views are gone.
        fusedLocationClient.removeLocationUpdates(locationCallback);
    }

    /**
     * Checks that the location settings allow updates; FeatureCallbacks takes the answer.
     */
    public void checkLocationSettings() {
        // Set before the check so that showNearMe shows the spinner until the first fix arrives.
        _updateOnMyLocationChange = true;
        final LocationSettingsRequest request = new LocationSettingsRequest.Builder().addLocationRequest(_locationRequest).build();
        LocationServices.getSettingsClient(requireActivity()).checkLocationSettings(request)
                .addOnCompleteListener(new FeatureCallbacks(this, 2));
    }

    /**
     * The answer of the location settings resolution that the activity started.
     */
    public void onResolutionResult(int resultCode) {
        _isResolvingError = false;
        if (resultCode == Activity.RESULT_OK) {
            _wasLocationServicesDisabled = false;
            // After the user has changed the settings, the check runs again.
            checkLocationSettings();
        }
    }

    /**
     * Lists the places by distance from the latest location, or as the config gives them while
     * there is none; the spinner shows while a location is awaited.
     */
    public void showNearMe() {
        if (_location != null) {
            final Location location = _location;
            // The location is captured in a local variable for the comparator. Equal distances
            // keep their previous order, because the list sort is stable.
            Collections.sort(_places, Comparator.comparingDouble(place -> distanceTo(location, place)));
        }
        // Example: "near me" started, no fix yet and services not disabled gives VISIBLE; when the
        // first fix arrives it becomes GONE.
        _progress.setVisibility(_updateOnMyLocationChange && _location == null && !_wasLocationServicesDisabled ? View.VISIBLE : View.GONE);
        _adapter.clear();
        for (LocationDirectory.Place place : _places) {
            // Distances are in metres and are divided by 1000 for the format, so 2500 m is shown
            // as 2.5.
            _adapter.add(_location == null ? place.name + "\n" + place.address
                    : getString(R.string.directory_place_distance_format, place.name, place.address, distanceTo(_location, place) / 1000));
        }
    }

    public static float distanceTo(Location location, LocationDirectory.Place place) {
        final float[] results = new float[1];
        // A one-element array is enough because only the distance, in metres, is read from
        // results[0].
        Location.distanceBetween(location.getLatitude(), location.getLongitude(), place.latitude, place.longitude, results);
        return results[0];
    }
}
