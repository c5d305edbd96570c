/*
 * Lists a Facebook page's posts. onCreate starts an asynchronous Graph request with the current
 * access token and fills _posts. onCreateView builds the adapter over that same list. The request
 * may finish before or after the view exists: the callback notifies the adapter only if it has
 * been made, and an adapter made later reads the already-filled list. Tapping a row opens the post
 * through MainCommonActivity.showFragment, titled with the feature's name.
 */
package com.quavaren.wallaby;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;
import com.quavaren.wallaby.data.FacebookPost;
import com.quavaren.wallaby.feature.FacebookPosts;
import com.sagacom.theriver981.R;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * The posts of the feature's Facebook page, loaded with the Graph API; choosing one opens
 * FacebookPostFragment.
 */
public class FacebookPostListFragment extends Fragment {

    public FacebookPosts _feature;
    /**
     * The same list object backs the adapter, so posts added here show up once the adapter is
     * notified.
     */
    public final List<FacebookPost> _posts = new ArrayList<>();
    public ArrayAdapter<FacebookPost> _adapter;

    public static FacebookPostListFragment newInstance(FacebookPosts feature) {
        final Bundle args = new Bundle(1);
        args.putParcelable("com.quavaren.wallaby.FEATURE", feature);
        final FacebookPostListFragment fragment = new FacebookPostListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _feature = requireArguments().getParcelable("com.quavaren.wallaby.FEATURE");
        final Bundle params = new Bundle(1);
        // Asks Graph for just the fields FacebookPost reads.
        params.putString("fields", FacebookPost.FIELDS);
        new GraphRequest(AccessToken.getCurrentAccessToken(), "/" + _feature.getPageId() + "/posts", params, HttpMethod.GET, response -> {
            // On error the list stays empty and only a warning is logged.
            if (response.getError() != null) {
                Log.w("FacebookPostListFragment", "posts not loaded: " + response.getError().getErrorMessage());
                return;
            }
            try {
                // The response body is an object whose "data" array holds one JSON object per
                // post.
                final JSONArray data = response.getJSONObject().getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    _posts.add(new FacebookPost(data.getJSONObject(i)));
                }
                if (_adapter != null) {
                    _adapter.notifyDataSetChanged();
                }
            } catch (JSONException e) {
                Log.w("FacebookPostListFragment", "posts not read: " + e.getMessage());
            }
        }).executeAsync();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final ListView list = new ListView(inflater.getContext());
        list.setBackgroundColor(_feature.getBackgroundColor());
        // The cast in getView requires the directory_item layout's root to be a TextView.
        _adapter = new ArrayAdapter<FacebookPost>(inflater.getContext(), R.layout.directory_item, _posts) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                final TextView view = (TextView) super.getView(position, convertView, parent);
                final FacebookPost post = getItem(position);
                // Shows the message, or the story when the message is null or empty.
                view.setText(TextUtils.isEmpty(post.getMessage()) ? post.getStory() : post.getMessage());
                view.setTextColor(_feature.getForegroundColor());
                return view;
            }
        };
        list.setAdapter(_adapter);
        // The position indexes _posts directly, because the adapter shows that list in the same
        // order.
        list.setOnItemClickListener((parent, view, position, id) -> ((MainCommonActivity) requireActivity())
                .showFragment(FacebookPostFragment.newInstance(_feature, _posts.get(position)), _feature.getName()));
        return list;
    }
}
