/*
 * Binds R.layout.item_form_to_email_submit_classic, a FrameLayout root holding one MaterialButton.
 * inflate builds the tree and passes its root to bind, which fails with a NullPointerException
 * naming the button id when the button is absent.
 */
package com.quavaren.wallaby.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.sagacom.theriver981.R;

public final class ItemFormToEmailSubmitClassicBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final MaterialButton buttonFormToEmailItemClassic;

    public ItemFormToEmailSubmitClassicBinding(@NonNull FrameLayout rootView,
            @NonNull MaterialButton buttonFormToEmailItemClassic) {
        this.rootView = rootView;
        this.buttonFormToEmailItemClassic = buttonFormToEmailItemClassic;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemFormToEmailSubmitClassicBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching it, so root is the layout's FrameLayout; parent, when given,
        // only supplies layout params.
        View root = inflater.inflate(R.layout.item_form_to_email_submit_classic, parent, false);
        // A null parent together with attachToParent true throws a NullPointerException at
        // addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemFormToEmailSubmitClassicBinding bind(@NonNull View rootView) {
        // With a single child, the lookup and its failure are handled inline instead of breaking
        // out of a block.
        int id = R.id.button_form_to_email_item_classic;
        MaterialButton buttonFormToEmailItemClassic = ViewBindings.findChildViewById(rootView, id);
        if (buttonFormToEmailItemClassic == null) {
            String missingId = rootView.getResources().getResourceName(id);
            // The message gives the id's package:type/entry name from getResourceName rather than
            // the raw integer.
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The FrameLayout cast runs after the button lookup, so a missing button is reported
        // before a wrong root class.
        return new ItemFormToEmailSubmitClassicBinding((FrameLayout) rootView, buttonFormToEmailItemClassic);
    }
}
