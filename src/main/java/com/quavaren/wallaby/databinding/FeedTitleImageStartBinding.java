/*
 * Gives typed access to the feed_title_image_start layout: a title TextView and a Volley
 * NetworkImageView under a ConstraintLayout root. inflate expands the layout detached, attaches it
 * to the parent only when asked, and then hands it to bind. bind finds both children by ID and
 * throws a NullPointerException with the resource name of the first one missing.
 */
package com.quavaren.wallaby.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.android.volley.toolbox.NetworkImageView;
import com.sagacom.theriver981.R;

public final class FeedTitleImageStartBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView rssFeedTitle;

  @NonNull
  public final NetworkImageView rssFeedTitleImage;

  public FeedTitleImageStartBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView rssFeedTitle, @NonNull NetworkImageView rssFeedTitleImage) {
    this.rootView = rootView;
    this.rssFeedTitle = rssFeedTitle;
    this.rssFeedTitleImage = rssFeedTitleImage;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedTitleImageStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout root for bind, and parent is used
    // only to build layout params.
    View root = inflater.inflate(R.layout.feed_title_image_start, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedTitleImageStartBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rssFeedTitle;
      TextView rssFeedTitle = ViewBindings.findChildViewById(rootView, id);
      if (rssFeedTitle == null) {
        break missingId;
      }

      id = R.id.rssFeedTitleImage;
      NetworkImageView rssFeedTitleImage = ViewBindings.findChildViewById(rootView, id);
      if (rssFeedTitleImage == null) {
        break missingId;
      }

      // Reached only after both lookups succeed. The cast to ConstraintLayout throws if the layout
      // root is of another type.
      return new FeedTitleImageStartBinding((ConstraintLayout) rootView, rssFeedTitle,
          rssFeedTitleImage);
    }
    // id still holds the ID whose lookup failed, so the message names that entry rather than a raw
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
