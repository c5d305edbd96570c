/*
 * Wraps the views of the app settings screen in one object so callers use typed fields instead of
 * repeated ID lookups. inflate builds the view tree from the layout resource, optionally adds it
 * to a parent, and passes the root to bind. bind looks up each required child by ID in a fixed
 * order. It either returns a binding with every field filled or throws naming the first ID it
 * could not find. All fields are final, so one instance describes one inflated tree for its whole
 * life.
 */
package com.quavaren.wallaby.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.sagacom.theriver981.R;

/**
 * Holds direct references to views inside one inflated tree, so reading a field costs nothing
 * after bind has run.
 */
public final class FragmentAppSettingsBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView appSettingsCreatedBy;

  @NonNull
  public final View appSettingsDivider;

  @NonNull
  public final ListView appSettingsList;

  @NonNull
  public final ImageView appSettingsLogo;

  @NonNull
  public final TextView appSettingsTitle;

  @NonNull
  public final TextView appSettingsVersion;

  public FragmentAppSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView appSettingsCreatedBy, @NonNull View appSettingsDivider,
      @NonNull ListView appSettingsList, @NonNull ImageView appSettingsLogo,
      @NonNull TextView appSettingsTitle, @NonNull TextView appSettingsVersion) {
    this.rootView = rootView;
    this.appSettingsCreatedBy = appSettingsCreatedBy;
    this.appSettingsDivider = appSettingsDivider;
    this.appSettingsList = appSettingsList;
    this.appSettingsLogo = appSettingsLogo;
    this.appSettingsTitle = appSettingsTitle;
    this.appSettingsVersion = appSettingsVersion;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAppSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so it can supply layout parameters, but attaching is left to the
    // addView below, so the root is added at most once.
    View root = inflater.inflate(R.layout.fragment_app_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAppSettingsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // Each failed lookup breaks out of this labelled block and skips the constructor, while id
    // still holds the ID being searched for; for example, with the divider missing, id equals
    // R.id.appSettingsDivider when control reaches the error path.
    missingId: {
      id = R.id.appSettingsCreatedBy;
      TextView appSettingsCreatedBy = ViewBindings.findChildViewById(rootView, id);
      if (appSettingsCreatedBy == null) {
        break missingId;
      }

      id = R.id.appSettingsDivider;
      View appSettingsDivider = ViewBindings.findChildViewById(rootView, id);
      if (appSettingsDivider == null) {
        break missingId;
      }

      id = R.id.appSettingsList;
      ListView appSettingsList = ViewBindings.findChildViewById(rootView, id);
      if (appSettingsList == null) {
        break missingId;
      }

      id = R.id.appSettingsLogo;
      ImageView appSettingsLogo = ViewBindings.findChildViewById(rootView, id);
      if (appSettingsLogo == null) {
        break missingId;
      }

      id = R.id.appSettingsTitle;
      TextView appSettingsTitle = ViewBindings.findChildViewById(rootView, id);
      if (appSettingsTitle == null) {
        break missingId;
      }

      id = R.id.appSettingsVersion;
      TextView appSettingsVersion = ViewBindings.findChildViewById(rootView, id);
      if (appSettingsVersion == null) {
        break missingId;
      }

      // The cast expects the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here instead of the missing-view error.
      return new FragmentAppSettingsBinding((ConstraintLayout) rootView, appSettingsCreatedBy,
          appSettingsDivider, appSettingsList, appSettingsLogo, appSettingsTitle,
          appSettingsVersion);
    }
    // getResourceName turns the numeric ID into its readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
