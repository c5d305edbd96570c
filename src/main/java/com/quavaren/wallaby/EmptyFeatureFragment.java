/*
 * Gives a feature without a dedicated screen a plain page: an inflated layout showing the
 * feature's name in its colors. newInstance stores the Parcelable feature in the arguments, and
 * onCreateView reads it back from there. Because the arguments come back when the system
 * re-creates the fragment, it can be rebuilt.
 */
package com.quavaren.wallaby;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.quavaren.wallaby.databinding.FragmentEmptyFeatureBinding;
import com.quavaren.wallaby.feature.Feature;

/**
 * A feature whose type has no screen in this app: its name on its background.
 */
public class EmptyFeatureFragment extends Fragment {

    public static EmptyFeatureFragment newInstance(Feature feature) {
        final Bundle args = new Bundle(1);
        // The key must match the one read in onCreateView.
        args.putParcelable("com.quavaren.wallaby.FEATURE", feature);
        final EmptyFeatureFragment fragment = new EmptyFeatureFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Feature feature = requireArguments().getParcelable("com.quavaren.wallaby.FEATURE");
        final FragmentEmptyFeatureBinding binding = FragmentEmptyFeatureBinding.inflate(inflater, container, false);
        // The background and text colors both come from the feature, so the page matches how the
        // feature is styled elsewhere.
        binding.getRoot().setBackgroundColor(feature.getBackgroundColor());
        binding.emptyFeatureName.setTextColor(feature.getForegroundColor());
        binding.emptyFeatureName.setText(feature.getName());
        return binding.getRoot();
    }
}
