/*
 * Binds the single text view of the empty feature layout to a FrameLayout root. inflate creates
 * the tree and bind checks that the one required child is present.
 */
package com.quavaren.wallaby.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.sagacom.theriver981.R;

public final class FragmentEmptyFeatureBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView emptyFeatureName;

  public FragmentEmptyFeatureBinding(@NonNull FrameLayout rootView,
      @NonNull TextView emptyFeatureName) {
    this.rootView = rootView;
    this.emptyFeatureName = emptyFeatureName;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEmptyFeatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_empty_feature, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEmptyFeatureBinding bind(@NonNull View rootView) {
      // With only one view to find, the ID is used directly, with no labelled block or running id
      // variable.
      TextView emptyFeatureName = ViewBindings.findChildViewById(rootView, R.id.emptyFeatureName);
      if (emptyFeatureName == null) {
        String missingId = rootView.getResources().getResourceName(R.id.emptyFeatureName);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
      // The root cast requires the layout's top view to be a FrameLayout.
      return new FragmentEmptyFeatureBinding((FrameLayout) rootView, emptyFeatureName);
   }
}
