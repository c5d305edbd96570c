/*
 * Binds R.layout.item_form_to_email_input_short, whose LinearLayout root holds a plain EditText, a
 * TextInputEditText, a TextInputLayout and a TextView with id text_form_to_email_required. Callers
 * use inflate, which builds the tree and calls bind, or call bind directly on an existing root.
 * bind resolves the four ids in that order, and a NullPointerException names the first id not
 * found. Every field is final and set once through the constructor.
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

public final class ItemFormToEmailInputShortBinding {
    @NonNull
    public final LinearLayout rootView;

    /**
     * Distinct from inputFormToEmailShortModern; bind looks each up under its own id, so they are
     * two different views.
     */
    @NonNull
    public final EditText inputFormToEmailShort;

    @NonNull
    public final TextInputEditText inputFormToEmailShortModern;

    @NonNull
    public final TextInputLayout inputLayoutFormToEmailShort;

    /**
     * Shares the id name text_form_to_email_required with the long-input binding, so both classes
     * resolve it through the same R.id constant.
     */
    @NonNull
    public final TextView textFormToEmailRequired;

    public ItemFormToEmailInputShortBinding(@NonNull LinearLayout rootView,
            @NonNull EditText inputFormToEmailShort,
            @NonNull TextInputEditText inputFormToEmailShortModern,
            @NonNull TextInputLayout inputLayoutFormToEmailShort,
            @NonNull TextView textFormToEmailRequired) {
        this.rootView = rootView;
        this.inputFormToEmailShort = inputFormToEmailShort;
        this.inputFormToEmailShortModern = inputFormToEmailShortModern;
        this.inputLayoutFormToEmailShort = inputLayoutFormToEmailShort;
        this.textFormToEmailRequired = textFormToEmailRequired;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemFormToEmailInputShortBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false the inflater returns the layout's own root and only borrows
        // parent for layout params.
        View root = inflater.inflate(R.layout.item_form_to_email_input_short, parent, false);
        // addView is called only here, so a null parent together with attachToParent true throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemFormToEmailInputShortBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing child view.
        int id;
        missingId: {
            // If both the EditText and the TextInputLayout are absent, the message names
            // input_form_to_email_short, because it is checked first.
            id = R.id.input_form_to_email_short;
            EditText inputFormToEmailShort = ViewBindings.findChildViewById(rootView, id);
            if (inputFormToEmailShort == null) {
                break missingId;
            }

            id = R.id.input_form_to_email_short_modern;
            TextInputEditText inputFormToEmailShortModern = ViewBindings.findChildViewById(rootView, id);
            if (inputFormToEmailShortModern == null) {
                break missingId;
            }

            id = R.id.input_layout_form_to_email_short;
            TextInputLayout inputLayoutFormToEmailShort = ViewBindings.findChildViewById(rootView, id);
            if (inputLayoutFormToEmailShort == null) {
                break missingId;
            }

            id = R.id.text_form_to_email_required;
            TextView textFormToEmailRequired = ViewBindings.findChildViewById(rootView, id);
            if (textFormToEmailRequired == null) {
                break missingId;
            }

            // The LinearLayout cast follows the lookups, so a root of another class fails with
            // ClassCastException only once every child has been found.
            return new ItemFormToEmailInputShortBinding((LinearLayout) rootView,
                    inputFormToEmailShort, inputFormToEmailShortModern, inputLayoutFormToEmailShort,
                    textFormToEmailRequired);
        }
        // getResourceName renders the failing id, still held in id after the break, as
        // package:type/entry for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
