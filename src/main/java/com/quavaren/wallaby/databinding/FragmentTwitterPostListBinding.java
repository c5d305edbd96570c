/*
 * Binds two TextView children, twitterPostsButton and twitterPostsTitle, found below a root that
 * was inflated elsewhere. There is no inflate or getRoot here, and the root itself is not kept in
 * the instance.
 */
package com.quavaren.wallaby.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.sagacom.theriver981.R;

public final class FragmentTwitterPostListBinding {
    @NonNull
    public final TextView twitterPostsButton;

    @NonNull
    public final TextView twitterPostsTitle;

    public FragmentTwitterPostListBinding(@NonNull TextView twitterPostsButton,
            @NonNull TextView twitterPostsTitle) {
        this.twitterPostsButton = twitterPostsButton;
        this.twitterPostsTitle = twitterPostsTitle;
    }

    /**
     * Checks the button id first and then the title; if both are absent, only the button id is
     * named in the NullPointerException.
     */
    @NonNull
    public static FragmentTwitterPostListBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing child view.
        int id;
        missingId: {
            id = R.id.twitterPostsButton;
            TextView twitterPostsButton = ViewBindings.findChildViewById(rootView, id);
            if (twitterPostsButton == null) {
                break missingId;
            }

            id = R.id.twitterPostsTitle;
            TextView twitterPostsTitle = ViewBindings.findChildViewById(rootView, id);
            if (twitterPostsTitle == null) {
                break missingId;
            }

            // The root view must be a LinearLayout.
            LinearLayout root = (LinearLayout) rootView;
            // The root cast above runs only after both children are found, so a root of the wrong
            // class fails with ClassCastException after the missing-id checks, not before them.
            return new FragmentTwitterPostListBinding(twitterPostsButton, twitterPostsTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
