/*
 * Hosts any fragment on the whole screen. createIntent packs the fragment's class name and
 * argument bundle as extras, and onCreate instantiates the class through the fragment factory and
 * adds it to the content frame. The Volley image loader and request queue are delegated to the
 * application, which must implement VolleyProvider.
 */
package com.quavaren.wallaby;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.quavaren.volley.VolleyProvider;

/**
 * Shows one fragment, named by its class, with the given arguments, on the whole screen.
 */
public class FragmentContainerActivity extends AppCompatActivity implements VolleyProvider {

    public static final String EXTRA_FRAGMENT_CLASS = "com.quavaren.wallaby.FRAGMENT_CLASS";
    public static final String EXTRA_FRAGMENT_ARGS = "com.quavaren.wallaby.FRAGMENT_ARGS";

    public static Intent createIntent(Context context, String fragmentClassName, Bundle args) {
        return new Intent(context, FragmentContainerActivity.class)
                .putExtra(EXTRA_FRAGMENT_CLASS, fragmentClassName)
                .putExtra(EXTRA_FRAGMENT_ARGS, args);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation; after re-creation the fragment manager restores the fragment
        // itself, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            // Instantiating by name requires the class to have a public no-argument constructor.
            final Fragment fragment = getSupportFragmentManager().getFragmentFactory()
                    .instantiate(getClassLoader(), getIntent().getStringExtra(EXTRA_FRAGMENT_CLASS));
            fragment.setArguments(getIntent().getBundleExtra(EXTRA_FRAGMENT_ARGS));
            // android.R.id.content is the activity's own content frame, so no layout is set.
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }

    @Override
    public ImageLoader getImageLoader() {
        // Throws ClassCastException if the application does not implement VolleyProvider.
        return ((VolleyProvider) getApplication()).getImageLoader();
    }

    @Override
    public RequestQueue getRequestQueue() {
        return ((VolleyProvider) getApplication()).getRequestQueue();
    }
}
