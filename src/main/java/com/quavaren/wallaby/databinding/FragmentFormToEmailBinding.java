/*
 * Binds the form-to-email layout, a title text and a RecyclerView list under a LinearLayout root.
 * inflate creates the tree and calls bind. bind finds the list first and then the title. If either
 * is absent it throws with that view's resource name, otherwise it returns a binding holding both.
 */
package com.quavaren.wallaby.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.sagacom.theriver981.R;

public final class FragmentFormToEmailBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView listFormToEmail;

  @NonNull
  public final TextView textFormToEmailTitle;

  public FragmentFormToEmailBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView listFormToEmail, @NonNull TextView textFormToEmailTitle) {
    this.rootView = rootView;
    this.listFormToEmail = listFormToEmail;
    this.textFormToEmailTitle = textFormToEmailTitle;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFormToEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the root take the parent's layout
    // parameters; addView below is the only attach step.
    View root = inflater.inflate(R.layout.fragment_form_to_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFormToEmailBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // The list is checked before the title, so when both are absent the error names the list ID.
    missingId: {
      id = R.id.list_form_to_email;
      RecyclerView listFormToEmail = ViewBindings.findChildViewById(rootView, id);
      if (listFormToEmail == null) {
        break missingId;
      }

      id = R.id.text_form_to_email_title;
      TextView textFormToEmailTitle = ViewBindings.findChildViewById(rootView, id);
      if (textFormToEmailTitle == null) {
        break missingId;
      }

      // The cast requires the root of this layout to be a LinearLayout.
      return new FragmentFormToEmailBinding((LinearLayout) rootView, listFormToEmail,
          textFormToEmailTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
