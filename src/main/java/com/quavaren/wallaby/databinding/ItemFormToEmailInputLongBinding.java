/*
 * Binds R.layout.item_form_to_email_input_long, whose LinearLayout root holds a plain EditText, a
 * TextInputEditText, a TextInputLayout and a TextView with id text_form_to_email_required. inflate
 * creates the tree and passes its root to bind. bind finds the four children by id in that order
 * and throws a NullPointerException naming the first one absent. Both inputs are required by bind,
 * so any layout bound here must contain both of them.
 */
package com.quavaren.wallaby.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.sagacom.theriver981.R;

public final class ItemFormToEmailInputLongBinding {
    @NonNull
    public final LinearLayout rootView;

    /**
     * A separate view with its own id, held alongside inputFormToEmailLongModern; the two fields
     * never refer to the same object.
     */
    @NonNull
    public final EditText inputFormToEmailLong;

    @NonNull
    public final TextInputEditText inputFormToEmailLongModern;

    @NonNull
    public final TextInputLayout inputLayoutFormToEmailLong;

    /**
     * Looked up by text_form_to_email_required, the same id name that
     * ItemFormToEmailInputShortBinding uses, so both layouts share one R.id value for it.
     */
    @NonNull
    public final TextView textFormToEmailRequired;

    public ItemFormToEmailInputLongBinding(@NonNull LinearLayout rootView,
            @NonNull EditText inputFormToEmailLong,
            @NonNull TextInputEditText inputFormToEmailLongModern,
            @NonNull TextInputLayout inputLayoutFormToEmailLong,
            @NonNull TextView textFormToEmailRequired) {
        this.rootView = rootView;
        this.inputFormToEmailLong = inputFormToEmailLong;
        this.inputFormToEmailLongModern = inputFormToEmailLongModern;
        this.inputLayoutFormToEmailLong = inputLayoutFormToEmailLong;
        this.textFormToEmailRequired = textFormToEmailRequired;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemFormToEmailInputLongBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated without attaching it, so root stays the layout's LinearLayout and
        // parent only supplies layout params.
        View root = inflater.inflate(R.layout.item_form_to_email_input_long, parent, false);
        // When attachToParent is true, parent must not be null, because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemFormToEmailInputLongBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing child view.
        int id;
        missingId: {
            // Order of checks: the plain input, then the TextInputEditText, the TextInputLayout
            // and the required text; a missing plain input is reported even if later views are
            // also absent.
            id = R.id.input_form_to_email_long;
            EditText inputFormToEmailLong = ViewBindings.findChildViewById(rootView, id);
            if (inputFormToEmailLong == null) {
                break missingId;
            }

            id = R.id.input_form_to_email_long_modern;
            TextInputEditText inputFormToEmailLongModern = ViewBindings.findChildViewById(rootView, id);
            if (inputFormToEmailLongModern == null) {
                break missingId;
            }

            id = R.id.input_layout_form_to_email_long;
            TextInputLayout inputLayoutFormToEmailLong = ViewBindings.findChildViewById(rootView, id);
            if (inputLayoutFormToEmailLong == null) {
                break missingId;
            }

            id = R.id.text_form_to_email_required;
            TextView textFormToEmailRequired = ViewBindings.findChildViewById(rootView, id);
            if (textFormToEmailRequired == null) {
                break missingId;
            }

            // The root is cast only after all four lookups succeed, so a missing child wins over a
            // wrong root class.
            return new ItemFormToEmailInputLongBinding((LinearLayout) rootView,
                    inputFormToEmailLong, inputFormToEmailLongModern, inputLayoutFormToEmailLong,
                    textFormToEmailRequired);
        }
        // The id holds the failed lookup's value here, and the message names it in
        // package:type/entry form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
