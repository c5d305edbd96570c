/*
 * Shows the current weather for one place in a single padded TextView and loads it through the
 * host's Volley request queue. The base address and place come in as arguments from newInstance.
 * onOpened builds and queues the request, and onClosed or onDestroyView cancels it. _request
 * doubles as the flag for a load in flight: it is set when a request is queued and cleared by
 * either callback or by a cancel, so at most one load is out at a time. _conditions is null
 * whenever no view exists.
 */
package com.quavaren.wallaby;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quavaren.volley.VolleyProvider;
import com.sagacom.theriver981.R;

import org.json.JSONObject;

import java.util.Locale;

/**
 * The weather panel of the menu: the current conditions of the configured place, loaded from the
 * weather service each time the menu opens.
 */
public class WeatherFragment extends Fragment {

    public VolleyProvider _volleyProvider;
    public TextView _conditions;
    public JsonObjectRequest _request;

    public static WeatherFragment newInstance(String baseUrl, String place) {
        final Bundle args = new Bundle(2);
        args.putString("baseUrl", baseUrl);
        args.putString("place", place);
        final WeatherFragment fragment = new WeatherFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement VolleyProvider, or this cast throws ClassCastException
        // on attach.
        _volleyProvider = (VolleyProvider) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        _conditions = new TextView(inflater.getContext());
        // Converts 16 dp to pixels; at a density of 2.0 the padding is 32 px on each side.
        final int padding = (int) (16 * getResources().getDisplayMetrics().density);
        _conditions.setPadding(padding, padding, padding, padding);
        _conditions.setTextColor(ContextCompat.getColor(inflater.getContext(), R.color.menuText));
        // The place name stands in until a load fills in the conditions.
        _conditions.setText(requireArguments().getString("place"));
        return _conditions;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels a pending load before the view goes; clearing _conditions afterwards makes
        // onOpened a no-op until a new view exists.
        onClosed();
        _conditions = null;
    }

    /**
     * The menu opened: load the conditions, unless a load is already out.
     */
    public void onOpened() {
        if (_request != null || _conditions == null) {
            return;
        }
        final String place = requireArguments().getString("place");
        // Appends a "current" path segment and a place query parameter, which Uri.Builder encodes.
        final String url = Uri.parse(requireArguments().getString("baseUrl")).buildUpon()
                .appendPath("current").appendQueryParameter("place", place).build().toString();
        _request = new JsonObjectRequest(Request.Method.GET, url, null, response -> {
            // Both callbacks clear _request so the next onOpened can start a fresh load.
            _request = null;
            showConditions(response);
        }, error -> {
            _request = null;
            Log.w("WeatherFragment", "weather not loaded: " + error);
        });
        _volleyProvider.getRequestQueue().add(_request);
    }

    /**
     * The menu closed: a load still out is dropped.
     */
    public void onClosed() {
        if (_request != null) {
            _request.cancel();
            _request = null;
        }
    }

    public void showConditions(JSONObject response) {
        if (_conditions != null) {
            // Missing keys fall back to "" and 0. For example, place "Town", temperature 21 and
            // conditions "Sunny" give "Town: 21° Sunny", with digits formatted in the default
            // locale.
            _conditions.setText(String.format(Locale.getDefault(), "%s: %d° %s", response.optString("place"),
                    response.optInt("temperature"), response.optString("conditions")));
        }
    }
}
