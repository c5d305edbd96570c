/*
 * Binds the RSS feed views, a row of three buttons and their LinearLayout container, onto an
 * existing view tree. It has no inflate method, so a caller must supply an already inflated root
 * to bind. The binding also keeps no root reference and has no getRoot, which leaves the caller
 * responsible for the view hierarchy. bind checks the required IDs in a fixed order and throws on
 * the first one it cannot find.
 */
package com.quavaren.wallaby.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.sagacom.theriver981.R;

public final class FragmentRssFeedBinding {
  @NonNull
  public final Button rssFeedAllButton;

  @NonNull
  public final Button rssFeedButton2;

  @NonNull
  public final Button rssFeedButton3;

  @NonNull
  public final LinearLayout rssFeedButtonContainer;

  /**
   * Stores the four views as given; unlike the other bindings here, no root view is passed in or
   * kept.
   */
  public FragmentRssFeedBinding(@NonNull Button rssFeedAllButton,
      @NonNull Button rssFeedButton2, @NonNull Button rssFeedButton3,
      @NonNull LinearLayout rssFeedButtonContainer) {
    this.rssFeedAllButton = rssFeedAllButton;
    this.rssFeedButton2 = rssFeedButton2;
    this.rssFeedButton3 = rssFeedButton3;
    this.rssFeedButtonContainer = rssFeedButtonContainer;
  }

  @NonNull
  public static FragmentRssFeedBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // id is updated before each lookup, so after a break it holds the ID of the first absent view;
    // e.g. a missing third button leaves id at R.id.rssFeedButton3.
    missingId: {
      id = R.id.rssFeedAllButton;
      Button rssFeedAllButton = ViewBindings.findChildViewById(rootView, id);
      if (rssFeedAllButton == null) {
        break missingId;
      }

      id = R.id.rssFeedButton2;
      Button rssFeedButton2 = ViewBindings.findChildViewById(rootView, id);
      if (rssFeedButton2 == null) {
        break missingId;
      }

      id = R.id.rssFeedButton3;
      Button rssFeedButton3 = ViewBindings.findChildViewById(rootView, id);
      if (rssFeedButton3 == null) {
        break missingId;
      }

      id = R.id.rssFeedButtonContainer;
      LinearLayout rssFeedButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (rssFeedButtonContainer == null) {
        break missingId;
      }

      id = R.id.rssFeedTitle;
      TextView rssFeedTitle = ViewBindings.findChildViewById(rootView, id);
      if (rssFeedTitle == null) {
        break missingId;
      }

      LinearLayout rootLayout = (LinearLayout) rootView;
      // Only reached once every lookup in the block has returned a view.
      return new FragmentRssFeedBinding(rssFeedAllButton, rssFeedButton2,
          rssFeedButton3, rssFeedButtonContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
