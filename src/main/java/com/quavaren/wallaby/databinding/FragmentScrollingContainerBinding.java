/*
 * Binds the scrolling container layout, a FrameLayout root holding a main frame and a ScrollView
 * with a LinearLayout inside it. inflate creates the tree from the layout and passes it to bind.
 * bind takes scrollingContainerFull straight from the root and finds the other children by ID,
 * stopping at the first one absent. On success, rootView and scrollingContainerFull refer to the
 * same object.
 */
package com.quavaren.wallaby.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.sagacom.theriver981.R;

public final class FragmentScrollingContainerBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout scrollingContainerFull;

  @NonNull
  public final FrameLayout scrollingContainerMain;

  @NonNull
  public final LinearLayout scrollingContainerScrollContainer;

  @NonNull
  public final ScrollView scrollingContainerScroller;

  /**
   * rootView and scrollingContainerFull are separate parameters, but bind passes the same root
   * view for both.
   */
  public FragmentScrollingContainerBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout scrollingContainerFull, @NonNull FrameLayout scrollingContainerMain,
      @NonNull LinearLayout scrollingContainerScrollContainer,
      @NonNull ScrollView scrollingContainerScroller) {
    this.rootView = rootView;
    this.scrollingContainerFull = scrollingContainerFull;
    this.scrollingContainerMain = scrollingContainerMain;
    this.scrollingContainerScrollContainer = scrollingContainerScrollContainer;
    this.scrollingContainerScroller = scrollingContainerScroller;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentScrollingContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout parameters without attaching, so addView below runs only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_scrolling_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScrollingContainerBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // The labelled block lets any failed lookup skip the constructor with id still naming the view
    // that was searched for last.
    missingId: {
      // Cast from the root itself rather than found by ID, so this throws ClassCastException
      // before any lookup if the root is not a FrameLayout.
      FrameLayout scrollingContainerFull = (FrameLayout) rootView;

      id = R.id.scrollingContainerItems;
      LinearLayout scrollingContainerItems = ViewBindings.findChildViewById(rootView, id);
      if (scrollingContainerItems == null) {
        break missingId;
      }

      id = R.id.scrollingContainerMain;
      FrameLayout scrollingContainerMain = ViewBindings.findChildViewById(rootView, id);
      if (scrollingContainerMain == null) {
        break missingId;
      }

      id = R.id.scrollingContainerScrollContainer;
      LinearLayout scrollingContainerScrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (scrollingContainerScrollContainer == null) {
        break missingId;
      }

      id = R.id.scrollingContainerScroller;
      ScrollView scrollingContainerScroller = ViewBindings.findChildViewById(rootView, id);
      if (scrollingContainerScroller == null) {
        break missingId;
      }

      // The root is cast a second time here, so the binding holds it in both rootView and
      // scrollingContainerFull.
      return new FragmentScrollingContainerBinding((FrameLayout) rootView, scrollingContainerFull,
          scrollingContainerMain, scrollingContainerScrollContainer, scrollingContainerScroller);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
