/*
 * Gives typed access to the audio feed scroller screen: a next button, a previous button and a
 * RecyclerView inside a FrameLayout root. inflate creates the tree from the layout and defers to
 * bind. bind resolves the three children by ID in the order they are declared. It builds the
 * binding only when all of them exist, and otherwise reports the first one it did not find.
 */
package com.quavaren.wallaby.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.quavaren.view.ColorableImageButton;
import com.sagacom.theriver981.R;

public final class FragmentAudioFeedScrollerBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ColorableImageButton audioFeedScrollerNextButton;

  @NonNull
  public final ColorableImageButton audioFeedScrollerPreviousButton;

  @NonNull
  public final RecyclerView audioFullScroller;

  public FragmentAudioFeedScrollerBinding(@NonNull FrameLayout rootView,
      @NonNull ColorableImageButton audioFeedScrollerNextButton,
      @NonNull ColorableImageButton audioFeedScrollerPreviousButton,
      @NonNull RecyclerView audioFullScroller) {
    this.rootView = rootView;
    this.audioFeedScrollerNextButton = audioFeedScrollerNextButton;
    this.audioFeedScrollerPreviousButton = audioFeedScrollerPreviousButton;
    this.audioFullScroller = audioFullScroller;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAudioFeedScrollerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent for layout parameters without attaching, so attachToParent alone
    // decides whether the root is added.
    View root = inflater.inflate(R.layout.fragment_audio_feed_scroller, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAudioFeedScrollerBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // id is reassigned before each lookup, so after a break it names exactly the view that was
    // absent; e.g. a missing previous button leaves id at R.id.audioFeedScrollerPreviousButton.
    missingId: {
      id = R.id.audioFeedScrollerNextButton;
      ColorableImageButton audioFeedScrollerNextButton = ViewBindings.findChildViewById(rootView, id);
      if (audioFeedScrollerNextButton == null) {
        break missingId;
      }

      id = R.id.audioFeedScrollerPreviousButton;
      ColorableImageButton audioFeedScrollerPreviousButton = ViewBindings.findChildViewById(rootView, id);
      if (audioFeedScrollerPreviousButton == null) {
        break missingId;
      }

      id = R.id.audioFullScroller;
      RecyclerView audioFullScroller = ViewBindings.findChildViewById(rootView, id);
      if (audioFullScroller == null) {
        break missingId;
      }

      // Reaching this line means all three lookups succeeded; the cast requires the layout root to
      // be a FrameLayout.
      return new FragmentAudioFeedScrollerBinding((FrameLayout) rootView,
          audioFeedScrollerNextButton, audioFeedScrollerPreviousButton, audioFullScroller);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
