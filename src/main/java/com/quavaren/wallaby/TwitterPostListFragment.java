package com.quavaren.wallaby;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.jacobsmedia.view.ListDialogFragment;
import com.quavaren.wallaby.databinding.FragmentTwitterPostListBinding;
import com.quavaren.wallaby.feature.Twitter;
import com.sagacom.theriver981.R;

import java.util.List;

/**
 * Posting to the station on Twitter: the button opens the compose page for a post to one of the
 * feature's handles, chosen from a list when there are several.
 */
public class TwitterPostListFragment extends Fragment {

    /**
     * The text query parameter pre-fills the compose page.
     */
    public static final String POST_URL = "https://twitter.com/intent/tweet";

    public Twitter _feature;
    public FragmentTwitterPostListBinding binding;

    public static TwitterPostListFragment newInstance(Twitter feature) {
        final Bundle args = new Bundle(1);
        args.putParcelable("com.quavaren.wallaby.FEATURE", feature);
        final TwitterPostListFragment fragment = new TwitterPostListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The feature comes from the arguments, so it survives re-creation of the fragment.
        _feature = requireArguments().getParcelable("com.quavaren.wallaby.FEATURE");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_twitter_post_list, container, false);
        binding = FragmentTwitterPostListBinding.bind(view);
        view.setBackgroundColor(_feature.getBackgroundColor());
        binding.twitterPostsTitle.setTextColor(_feature.getForegroundColor());
        binding.twitterPostsTitle.setText(_feature.getName());
        binding.twitterPostsButton.setOnClickListener(v -> onPostClick());
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped with the view, so destroyed views are not held; the binding is null until the
        // next onCreateView.
        binding = null;
    }

    public void onPostClick() {
        final List<String> handles = _feature.getHandles();
        // With an empty handle list the button does nothing.
        if (handles.size() == 1) {
            doPost(handles.get(0));
        } else if (handles.size() > 1) {
            final ListDialogFragment dialog = ListDialogFragment.newInstance(R.string.twitter_choose_handle,
                    handles.toArray(new String[0]), true);
            dialog.setListDialogFragmentListener(new FeatureCallbacks(this, 4));
            // The child fragment manager ties the dialog to this fragment.
            dialog.show(getChildFragmentManager(), "handles");
        }
    }

    /**
     * Opens the compose page for a post addressed to @handle, in Twitter's app or a browser.
     */
    public void doPost(String handle) {
        // For handle H the URI becomes POST_URL?text=%40H%20; the trailing space lets typing start
        // after the handle.
        final Uri uri = Uri.parse(POST_URL).buildUpon().appendQueryParameter("text", "@" + handle + " ").build();
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            Log.w("TwitterPostListFragment", "no app to post to @" + handle);
        }
    }
}
