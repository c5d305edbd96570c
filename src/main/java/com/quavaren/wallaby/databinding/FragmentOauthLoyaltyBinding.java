/*
 * Gives typed access to the OAuth loyalty screen: three buttons, a loading container and two text
 * views under a FrameLayout root. inflate builds the tree from the layout and passes it to bind.
 * bind resolves its IDs one after another inside a labelled block. Only when every lookup succeeds
 * does it call the constructor, which stores the references as final fields. Any absent view ends
 * the sequence at once, and the exception names that view's resource ID.
 */
package com.quavaren.wallaby.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.sagacom.theriver981.R;

public final class FragmentOauthLoyaltyBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final Button buttonOauthLoyaltyLegal;

  @NonNull
  public final Button buttonOauthLoyaltyLogin;

  @NonNull
  public final Button buttonOauthLoyaltyLogout;

  /**
   * A FrameLayout found by ID inside the root, separate from rootView itself.
   */
  @NonNull
  public final FrameLayout containerOauthLoyaltyLoading;

  @NonNull
  public final TextView textOauthLoyaltyDescription;

  @NonNull
  public final TextView textOauthLoyaltyTitle;

  /**
   * Takes already-resolved views; bind is the path that checks each for null before calling this.
   */
  public FragmentOauthLoyaltyBinding(@NonNull FrameLayout rootView,
      @NonNull Button buttonOauthLoyaltyLegal, @NonNull Button buttonOauthLoyaltyLogin,
      @NonNull Button buttonOauthLoyaltyLogout,
      @NonNull FrameLayout containerOauthLoyaltyLoading,
      @NonNull TextView textOauthLoyaltyDescription, @NonNull TextView textOauthLoyaltyTitle) {
    this.rootView = rootView;
    this.buttonOauthLoyaltyLegal = buttonOauthLoyaltyLegal;
    this.buttonOauthLoyaltyLogin = buttonOauthLoyaltyLogin;
    this.buttonOauthLoyaltyLogout = buttonOauthLoyaltyLogout;
    this.containerOauthLoyaltyLoading = containerOauthLoyaltyLoading;
    this.textOauthLoyaltyDescription = textOauthLoyaltyDescription;
    this.textOauthLoyaltyTitle = textOauthLoyaltyTitle;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOauthLoyaltyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters here, and addView below attaches the root only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_oauth_loyalty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOauthLoyaltyBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // Lookups run in a fixed order and stop at the first null, so an error reports only that one
    // ID even if later views are missing too.
    missingId: {
      id = R.id.button_oauth_loyalty_debug;
      Button buttonOauthLoyaltyDebug = ViewBindings.findChildViewById(rootView, id);
      if (buttonOauthLoyaltyDebug == null) {
        break missingId;
      }

      id = R.id.button_oauth_loyalty_legal;
      Button buttonOauthLoyaltyLegal = ViewBindings.findChildViewById(rootView, id);
      if (buttonOauthLoyaltyLegal == null) {
        break missingId;
      }

      id = R.id.button_oauth_loyalty_login;
      Button buttonOauthLoyaltyLogin = ViewBindings.findChildViewById(rootView, id);
      if (buttonOauthLoyaltyLogin == null) {
        break missingId;
      }

      id = R.id.button_oauth_loyalty_logout;
      Button buttonOauthLoyaltyLogout = ViewBindings.findChildViewById(rootView, id);
      if (buttonOauthLoyaltyLogout == null) {
        break missingId;
      }

      id = R.id.container_oauth_loyalty_loading;
      FrameLayout containerOauthLoyaltyLoading = ViewBindings.findChildViewById(rootView, id);
      if (containerOauthLoyaltyLoading == null) {
        break missingId;
      }

      id = R.id.progress_oauth_loyalty_loading;
      ProgressBar progressOauthLoyaltyLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressOauthLoyaltyLoading == null) {
        break missingId;
      }

      id = R.id.text_oauth_loyalty_description;
      TextView textOauthLoyaltyDescription = ViewBindings.findChildViewById(rootView, id);
      if (textOauthLoyaltyDescription == null) {
        break missingId;
      }

      id = R.id.text_oauth_loyalty_title;
      TextView textOauthLoyaltyTitle = ViewBindings.findChildViewById(rootView, id);
      if (textOauthLoyaltyTitle == null) {
        break missingId;
      }

      // The cast requires the root of this layout to be a FrameLayout; another root type throws
      // ClassCastException here.
      return new FragmentOauthLoyaltyBinding((FrameLayout) rootView, buttonOauthLoyaltyLegal,
          buttonOauthLoyaltyLogin, buttonOauthLoyaltyLogout, containerOauthLoyaltyLoading,
          textOauthLoyaltyDescription, textOauthLoyaltyTitle);
    }
    // id still holds the last ID assigned before the break, which is the missing one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
