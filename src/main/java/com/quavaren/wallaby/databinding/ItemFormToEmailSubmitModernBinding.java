/*
 * Binds R.layout.item_form_to_email_submit_modern, whose root is a single TextView with no
 * children to look up. The binding holds only that root.
 */
package com.quavaren.wallaby.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sagacom.theriver981.R;

public final class ItemFormToEmailSubmitModernBinding {
    @NonNull
    public final TextView rootView;

    public ItemFormToEmailSubmitModernBinding(@NonNull TextView rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemFormToEmailSubmitModernBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached, then added to parent only when attachToParent is true; parent must
        // be non-null in that case.
        View root = inflater.inflate(R.layout.item_form_to_email_submit_modern, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemFormToEmailSubmitModernBinding bind(@NonNull View rootView) {
        // This explicit check gives a NullPointerException labelled rootView before the cast is
        // reached.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root that is not a TextView fails here with ClassCastException; this cast is the only
        // check made on the view's type.
        return new ItemFormToEmailSubmitModernBinding((TextView) rootView);
    }
}
