/*
 * Binds R.layout.item_form_to_email_input_yes_no, whose LinearLayout root holds two
 * MaterialRadioButtons and a RadioGroup. inflate builds the tree and passes its root to bind. bind
 * checks the no button, the yes button and the group in that order, and builds the instance only
 * if all three are found; otherwise a NullPointerException names the first missing id.
 */
package com.quavaren.wallaby.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.radiobutton.MaterialRadioButton;
import com.sagacom.theriver981.R;

public final class ItemFormToEmailInputYesNoBinding {
    @NonNull
    public final LinearLayout rootView;

    /**
     * The no and yes buttons are separate fields, each found by its own id and not through the
     * RadioGroup.
     */
    @NonNull
    public final MaterialRadioButton radioFormToEmailItemNo;

    @NonNull
    public final MaterialRadioButton radioFormToEmailItemYes;

    /**
     * Looked up on its own by id; bind does not check that the two buttons sit inside this group.
     */
    @NonNull
    public final RadioGroup radioGroupFormToEmailItem;

    public ItemFormToEmailInputYesNoBinding(@NonNull LinearLayout rootView,
            @NonNull MaterialRadioButton radioFormToEmailItemNo,
            @NonNull MaterialRadioButton radioFormToEmailItemYes,
            @NonNull RadioGroup radioGroupFormToEmailItem) {
        this.rootView = rootView;
        this.radioFormToEmailItemNo = radioFormToEmailItemNo;
        this.radioFormToEmailItemYes = radioFormToEmailItemYes;
        this.radioGroupFormToEmailItem = radioGroupFormToEmailItem;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemFormToEmailInputYesNoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so that root is the layout's LinearLayout; parent only supplies
        // layout params.
        View root = inflater.inflate(R.layout.item_form_to_email_input_yes_no, parent, false);
        // A null parent is valid only when attachToParent is false, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemFormToEmailInputYesNoBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing child view.
        int id;
        missingId: {
            // Because the no button is checked first, a layout that lacks both the no button and
            // the group reports only radio_form_to_email_item_no.
            id = R.id.radio_form_to_email_item_no;
            MaterialRadioButton radioFormToEmailItemNo = ViewBindings.findChildViewById(rootView, id);
            if (radioFormToEmailItemNo == null) {
                break missingId;
            }

            id = R.id.radio_form_to_email_item_yes;
            MaterialRadioButton radioFormToEmailItemYes = ViewBindings.findChildViewById(rootView, id);
            if (radioFormToEmailItemYes == null) {
                break missingId;
            }

            id = R.id.radio_group_form_to_email_item;
            RadioGroup radioGroupFormToEmailItem = ViewBindings.findChildViewById(rootView, id);
            if (radioGroupFormToEmailItem == null) {
                break missingId;
            }

            // The root cast runs after all three lookups, so missing children are reported before
            // a wrong root class.
            return new ItemFormToEmailInputYesNoBinding((LinearLayout) rootView,
                    radioFormToEmailItemNo, radioFormToEmailItemYes, radioGroupFormToEmailItem);
        }
        // The id holds the failed lookup's value and is shown in package:type/entry form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
