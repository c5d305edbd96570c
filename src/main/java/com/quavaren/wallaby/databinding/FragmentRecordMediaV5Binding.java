/*
 * Binds the record-media screen, whose root is a NestedScrollView. It holds camera and gallery
 * image views, a RecyclerView list, a play-example button and several text views. inflate creates
 * the tree from the layout and hands the root to bind. bind looks up each child by ID in
 * declaration order and stops at the first that is absent. It then throws with that view's
 * resource name; if none is absent, it builds a binding that keeps all of them.
 */
package com.quavaren.wallaby.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.sagacom.theriver981.R;

public final class FragmentRecordMediaV5Binding {
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final ImageView backgroundRecordMediaCamera;

  @NonNull
  public final ImageView backgroundRecordMediaGallery;

  /**
   * Declared as ImageView, so any click handling is attached to it by the caller, not set up here.
   */
  @NonNull
  public final ImageView buttonRecordMediaCamera;

  @NonNull
  public final ImageView buttonRecordMediaGallery;

  @NonNull
  public final TextView recordMediaDirections;

  @NonNull
  public final TextView recordMediaDisclaimer;

  @NonNull
  public final RecyclerView recordMediaList;

  @NonNull
  public final Button recordMediaPlayExampleButton;

  @NonNull
  public final TextView recordMediaTitle;

  /**
   * Stores ten references as given, the root plus nine children; bind checks each child for null
   * first, but callers using this constructor directly get no such check.
   */
  public FragmentRecordMediaV5Binding(@NonNull NestedScrollView rootView,
      @NonNull ImageView backgroundRecordMediaCamera,
      @NonNull ImageView backgroundRecordMediaGallery,
      @NonNull ImageView buttonRecordMediaCamera, @NonNull ImageView buttonRecordMediaGallery,
      @NonNull TextView recordMediaDirections, @NonNull TextView recordMediaDisclaimer,
      @NonNull RecyclerView recordMediaList, @NonNull Button recordMediaPlayExampleButton,
      @NonNull TextView recordMediaTitle) {
    this.rootView = rootView;
    this.backgroundRecordMediaCamera = backgroundRecordMediaCamera;
    this.backgroundRecordMediaGallery = backgroundRecordMediaGallery;
    this.buttonRecordMediaCamera = buttonRecordMediaCamera;
    this.buttonRecordMediaGallery = buttonRecordMediaGallery;
    this.recordMediaDirections = recordMediaDirections;
    this.recordMediaDisclaimer = recordMediaDisclaimer;
    this.recordMediaList = recordMediaList;
    this.recordMediaPlayExampleButton = recordMediaPlayExampleButton;
    this.recordMediaTitle = recordMediaTitle;
  }

  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecordMediaV5Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and then calling addView lets attachToParent alone decide
    // whether the root joins the parent.
    View root = inflater.inflate(R.layout.fragment_record_media_v5, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecordMediaV5Binding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // Each lookup assigns id first, so a break leaves the missing view's ID behind; e.g. if
    // recordMediaList is absent, the four image views and two texts were found and id equals
    // R.id.recordMediaList.
    missingId: {
      id = R.id.background_record_media_camera;
      ImageView backgroundRecordMediaCamera = ViewBindings.findChildViewById(rootView, id);
      if (backgroundRecordMediaCamera == null) {
        break missingId;
      }

      id = R.id.background_record_media_gallery;
      ImageView backgroundRecordMediaGallery = ViewBindings.findChildViewById(rootView, id);
      if (backgroundRecordMediaGallery == null) {
        break missingId;
      }

      id = R.id.button_record_media_camera;
      ImageView buttonRecordMediaCamera = ViewBindings.findChildViewById(rootView, id);
      if (buttonRecordMediaCamera == null) {
        break missingId;
      }

      id = R.id.button_record_media_gallery;
      ImageView buttonRecordMediaGallery = ViewBindings.findChildViewById(rootView, id);
      if (buttonRecordMediaGallery == null) {
        break missingId;
      }

      id = R.id.recordMediaDirections;
      TextView recordMediaDirections = ViewBindings.findChildViewById(rootView, id);
      if (recordMediaDirections == null) {
        break missingId;
      }

      id = R.id.recordMediaDisclaimer;
      TextView recordMediaDisclaimer = ViewBindings.findChildViewById(rootView, id);
      if (recordMediaDisclaimer == null) {
        break missingId;
      }

      id = R.id.recordMediaList;
      RecyclerView recordMediaList = ViewBindings.findChildViewById(rootView, id);
      if (recordMediaList == null) {
        break missingId;
      }

      id = R.id.recordMediaPlayExampleButton;
      Button recordMediaPlayExampleButton = ViewBindings.findChildViewById(rootView, id);
      if (recordMediaPlayExampleButton == null) {
        break missingId;
      }

      id = R.id.recordMediaTitle;
      TextView recordMediaTitle = ViewBindings.findChildViewById(rootView, id);
      if (recordMediaTitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a NestedScrollView; a different root type throws
      // ClassCastException instead of the missing-view error.
      return new FragmentRecordMediaV5Binding((NestedScrollView) rootView,
          backgroundRecordMediaCamera, backgroundRecordMediaGallery, buttonRecordMediaCamera,
          buttonRecordMediaGallery, recordMediaDirections, recordMediaDisclaimer, recordMediaList,
          recordMediaPlayExampleButton, recordMediaTitle);
    }
    // getResourceName turns the numeric ID into its readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
