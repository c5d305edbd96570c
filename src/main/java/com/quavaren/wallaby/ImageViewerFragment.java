/*
 * Shows one image on a black full screen. createFullscreenIntent puts the image's URI under "uri"
 * and opens FragmentContainerActivity, which builds this fragment by class name with those
 * arguments. onCreateView reads the URI back and loads it with the application's shared image
 * loader.
 */
package com.quavaren.wallaby;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.android.volley.toolbox.NetworkImageView;
import com.quavaren.volley.VolleyProvider;

/**
 * One image on the whole screen, loaded with the app's image loader.
 */
public class ImageViewerFragment extends Fragment {

    public NetworkImageView _image;

    public static Intent createFullscreenIntent(Context context, Uri uri) {
        final Bundle args = new Bundle(1);
        // The key must match the one read in onCreateView.
        args.putParcelable("uri", uri);
        return FragmentContainerActivity.createIntent(context, ImageViewerFragment.class.getName(), args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Uri uri = requireArguments().getParcelable("uri");
        _image = new NetworkImageView(inflater.getContext());
        _image.setBackgroundColor(Color.BLACK);
        // Scales the whole image to fit inside the view, keeping its aspect ratio, with the black
        // background filling the remaining space.
        _image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        _image.setImageUrl(uri.toString(), ((VolleyProvider) requireActivity().getApplication()).getImageLoader());
        return _image;
    }
}
