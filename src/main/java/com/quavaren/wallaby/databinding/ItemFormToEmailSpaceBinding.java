/*
 * Binds R.layout.item_form_to_email_space, whose FrameLayout root holds two spacing views, one a
 * Space and one a plain View. inflate builds the tree and passes its root to bind. bind needs both
 * ids to resolve and otherwise throws a NullPointerException naming the first one absent.
 */
package com.quavaren.wallaby.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.sagacom.theriver981.R;

public final class ItemFormToEmailSpaceBinding {
    @NonNull
    public final FrameLayout rootView;

    /**
     * Assigned as android.widget.Space, so a view of another class under
     * space_form_to_email_classic fails with ClassCastException in bind.
     */
    @NonNull
    public final Space spaceFormToEmailClassic;

    /**
     * Typed as plain View, so any view class under space_form_to_email_modern is accepted.
     */
    @NonNull
    public final View spaceFormToEmailModern;

    public ItemFormToEmailSpaceBinding(@NonNull FrameLayout rootView,
            @NonNull Space spaceFormToEmailClassic, @NonNull View spaceFormToEmailModern) {
        this.rootView = rootView;
        this.spaceFormToEmailClassic = spaceFormToEmailClassic;
        this.spaceFormToEmailModern = spaceFormToEmailModern;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemFormToEmailSpaceBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater returns the layout's FrameLayout unattached; parent, when given, only
        // shapes its layout params.
        View root = inflater.inflate(R.layout.item_form_to_email_space, parent, false);
        // parent must not be null when attachToParent is true, because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemFormToEmailSpaceBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing child view.
        int id;
        missingId: {
            // The classic view is checked first, so if both are absent only
            // space_form_to_email_classic is reported.
            id = R.id.space_form_to_email_classic;
            Space spaceFormToEmailClassic = ViewBindings.findChildViewById(rootView, id);
            if (spaceFormToEmailClassic == null) {
                break missingId;
            }

            id = R.id.space_form_to_email_modern;
            View spaceFormToEmailModern = ViewBindings.findChildViewById(rootView, id);
            if (spaceFormToEmailModern == null) {
                break missingId;
            }

            // The FrameLayout cast happens after both lookups, so a missing child is reported
            // before a wrong root class.
            return new ItemFormToEmailSpaceBinding((FrameLayout) rootView, spaceFormToEmailClassic,
                    spaceFormToEmailModern);
        }
        // The id still holds the failed value after the break, and getResourceName gives its
        // readable name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
