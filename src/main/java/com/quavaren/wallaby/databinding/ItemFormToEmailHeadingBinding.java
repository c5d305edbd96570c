/*
 * Binds the single-view R.layout.item_form_to_email_heading layout, whose root is itself the
 * heading TextView. Because of that, both fields refer to the same object.
 */
package com.quavaren.wallaby.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sagacom.theriver981.R;

public final class ItemFormToEmailHeadingBinding {
    @NonNull
    public final TextView rootView;

    @NonNull
    public final TextView textFormToEmailHeading;

    public ItemFormToEmailHeadingBinding(@NonNull TextView rootView,
            @NonNull TextView textFormToEmailHeading) {
        this.rootView = rootView;
        this.textFormToEmailHeading = textFormToEmailHeading;
    }

    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemFormToEmailHeadingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated unattached, then added to parent only when asked; a null parent
        // is valid only with attachToParent false.
        View root = inflater.inflate(R.layout.item_form_to_email_heading, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemFormToEmailHeadingBinding bind(@NonNull View rootView) {
        // This explicit check raises a NullPointerException labelled rootView before the cast is
        // reached.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // No child lookup happens here, because the heading is the root itself; a root that is not
        // a TextView fails with ClassCastException at this cast.
        TextView textFormToEmailHeading = (TextView) rootView;

        return new ItemFormToEmailHeadingBinding((TextView) rootView, textFormToEmailHeading);
    }
}
