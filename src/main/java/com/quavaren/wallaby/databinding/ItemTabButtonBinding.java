/*
 * Binds the tab-button layout to typed fields. inflate builds the view tree and passes it to bind,
 * which looks up the icon and the label by id. bind fails fast, naming the resource of the first
 * view missing. The constructor only stores the three views.
 */
package com.quavaren.wallaby.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.sagacom.theriver981.R;

/**
 * Holds the views of one tab button: its icon and its label.
 */
public final class ItemTabButtonBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView tabButtonIcon;

    @NonNull
    public final TextView tabButtonText;

    public ItemTabButtonBinding(@NonNull LinearLayout rootView, @NonNull ImageView tabButtonIcon,
            @NonNull TextView tabButtonText) {
        this.rootView = rootView;
        this.tabButtonIcon = tabButtonIcon;
        this.tabButtonText = tabButtonText;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemTabButtonBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToParent false so the layout params come from parent, and adds the
        // view by hand only when asked; bind then runs on the new root either way.
        View root = inflater.inflate(R.layout.item_tab_button, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemTabButtonBinding bind(@NonNull View rootView) {
        int id;
        // The labelled block lets each failed lookup jump to the error path while id still holds
        // the id that failed; reaching the return means both views were found.
        missingId: {
            id = R.id.tabButtonIcon;
            ImageView tabButtonIcon = ViewBindings.findChildViewById(rootView, id);
            if (tabButtonIcon == null) {
                break missingId;
            }

            id = R.id.tabButtonText;
            TextView tabButtonText = ViewBindings.findChildViewById(rootView, id);
            if (tabButtonText == null) {
                break missingId;
            }

            // The root is cast to LinearLayout, so the layout's root element must be one, or this
            // throws ClassCastException.
            return new ItemTabButtonBinding((LinearLayout) rootView, tabButtonIcon, tabButtonText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
