/*
 * Binds R.layout.fragment_web_link, whose LinearLayout root holds back, forward and share
 * ImageButtons, a navigation ConstraintLayout, a navigation background view, a ProgressBar and a
 * NoZoomControlWebView. inflate builds the tree and passes its root to bind, and bind can also
 * take a root inflated elsewhere. bind looks up the seven children by id in declaration order and
 * builds the instance only when all of them are present. Otherwise it throws a
 * NullPointerException naming the first id that was not found.
 */
package com.quavaren.wallaby.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.quavaren.view.NoZoomControlWebView;
import com.sagacom.theriver981.R;

public final class FragmentWebLinkBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageButton webLinkBackButton;

    @NonNull
    public final ImageButton webLinkForwardButton;

    /**
     * Typed as plain View, so bind accepts any view class under webLinkNavigationBackground.
     */
    @NonNull
    public final View webLinkNavigationBackground;

    @NonNull
    public final ConstraintLayout webLinkNavigationContainer;

    @NonNull
    public final ProgressBar webLinkProgress;

    @NonNull
    public final ImageButton webLinkShareButton;

    /**
     * bind assigns the lookup result to NoZoomControlWebView, so a view of another class under
     * webLinkWebView fails with ClassCastException during binding.
     */
    @NonNull
    public final NoZoomControlWebView webLinkWebView;

    /**
     * Stores the references as given, with no checks; only bind ensures they all came from one
     * root.
     */
    public FragmentWebLinkBinding(@NonNull LinearLayout rootView,
            @NonNull ImageButton webLinkBackButton, @NonNull ImageButton webLinkForwardButton,
            @NonNull View webLinkNavigationBackground,
            @NonNull ConstraintLayout webLinkNavigationContainer,
            @NonNull ProgressBar webLinkProgress, @NonNull ImageButton webLinkShareButton,
            @NonNull NoZoomControlWebView webLinkWebView) {
        this.rootView = rootView;
        this.webLinkBackButton = webLinkBackButton;
        this.webLinkForwardButton = webLinkForwardButton;
        this.webLinkNavigationBackground = webLinkNavigationBackground;
        this.webLinkNavigationContainer = webLinkNavigationContainer;
        this.webLinkProgress = webLinkProgress;
        this.webLinkShareButton = webLinkShareButton;
        this.webLinkWebView = webLinkWebView;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentWebLinkBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false gives the root layout params suited to parent
        // without adding it, so the view returned here is the layout's own LinearLayout.
        View root = inflater.inflate(R.layout.fragment_web_link, parent, false);
        // A null parent combined with attachToParent true throws a NullPointerException at
        // addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentWebLinkBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing child view.
        int id;
        missingId: {
            // The lookup order is back, forward, navigation background, navigation container,
            // progress, share and web view; a layout that lacks both the share button and the web
            // view reports only webLinkShareButton.
            id = R.id.webLinkBackButton;
            ImageButton webLinkBackButton = ViewBindings.findChildViewById(rootView, id);
            if (webLinkBackButton == null) {
                break missingId;
            }

            id = R.id.webLinkForwardButton;
            ImageButton webLinkForwardButton = ViewBindings.findChildViewById(rootView, id);
            if (webLinkForwardButton == null) {
                break missingId;
            }

            id = R.id.webLinkNavigationBackground;
            View webLinkNavigationBackground = ViewBindings.findChildViewById(rootView, id);
            if (webLinkNavigationBackground == null) {
                break missingId;
            }

            id = R.id.webLinkNavigationContainer;
            ConstraintLayout webLinkNavigationContainer = ViewBindings.findChildViewById(rootView, id);
            if (webLinkNavigationContainer == null) {
                break missingId;
            }

            id = R.id.webLinkProgress;
            ProgressBar webLinkProgress = ViewBindings.findChildViewById(rootView, id);
            if (webLinkProgress == null) {
                break missingId;
            }

            id = R.id.webLinkShareButton;
            ImageButton webLinkShareButton = ViewBindings.findChildViewById(rootView, id);
            if (webLinkShareButton == null) {
                break missingId;
            }

            id = R.id.webLinkWebView;
            NoZoomControlWebView webLinkWebView = ViewBindings.findChildViewById(rootView, id);
            if (webLinkWebView == null) {
                break missingId;
            }

            // The LinearLayout cast comes after all seven lookups, so missing children are
            // reported before a wrong root class.
            return new FragmentWebLinkBinding((LinearLayout) rootView, webLinkBackButton,
                    webLinkForwardButton, webLinkNavigationBackground, webLinkNavigationContainer,
                    webLinkProgress, webLinkShareButton, webLinkWebView);
        }
        // The id still holds the last value assigned before the break, which is the id that
        // failed; getResourceName renders it as package:type/entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
