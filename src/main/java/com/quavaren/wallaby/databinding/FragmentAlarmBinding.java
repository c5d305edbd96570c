/*
 * Gives typed access to the views of the fragment_alarm layout, whose root is a ScrollView.
 * inflate expands the layout detached, adds it to the parent only when asked, and passes it to
 * bind. bind finds the children by ID in a fixed order and stops at the first one absent, throwing
 * a NullPointerException with that ID's resource name. The holder stores the root plus 15 child
 * views in final fields, set once by the constructor. Only the inflate form with a parent argument
 * exists here, so callers without a parent pass null and false.
 */
package com.quavaren.wallaby.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.quavaren.view.ColorableSwitch;
import com.sagacom.theriver981.R;

public final class FragmentAlarmBinding {
  /**
   * The ScrollView passed to bind and returned by getRoot. The child fields are all found beneath
   * it.
   */
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final TextView alarmAlarmLabel;

  /**
   * Typed as plain View, so only View methods are available on the divider fields without a cast.
   */
  @NonNull
  public final View alarmDivider1;

  @NonNull
  public final View alarmDivider2;

  @NonNull
  public final View alarmDivider3;

  @NonNull
  public final View alarmDivider4;

  @NonNull
  public final LinearLayout alarmRepeatContainer;

  @NonNull
  public final TextView alarmRepeatLabel;

  @NonNull
  public final TextView alarmRepeatValue;

  @NonNull
  public final LinearLayout alarmSoundContainer;

  @NonNull
  public final TextView alarmSoundLabel;

  @NonNull
  public final TextView alarmSoundValue;

  @NonNull
  public final LinearLayout alarmTimeContainer;

  @NonNull
  public final TextView alarmTimeLabel;

  @NonNull
  public final TextView alarmTimeValue;

  @NonNull
  public final ColorableSwitch alarmToggleButton;

  public FragmentAlarmBinding(@NonNull ScrollView rootView, @NonNull TextView alarmAlarmLabel,
      @NonNull View alarmDivider1, @NonNull View alarmDivider2, @NonNull View alarmDivider3,
      @NonNull View alarmDivider4, @NonNull LinearLayout alarmRepeatContainer,
      @NonNull TextView alarmRepeatLabel, @NonNull TextView alarmRepeatValue,
      @NonNull LinearLayout alarmSoundContainer, @NonNull TextView alarmSoundLabel,
      @NonNull TextView alarmSoundValue, @NonNull LinearLayout alarmTimeContainer,
      @NonNull TextView alarmTimeLabel, @NonNull TextView alarmTimeValue,
      @NonNull ColorableSwitch alarmToggleButton) {
    this.rootView = rootView;
    this.alarmAlarmLabel = alarmAlarmLabel;
    this.alarmDivider1 = alarmDivider1;
    this.alarmDivider2 = alarmDivider2;
    this.alarmDivider3 = alarmDivider3;
    this.alarmDivider4 = alarmDivider4;
    this.alarmRepeatContainer = alarmRepeatContainer;
    this.alarmRepeatLabel = alarmRepeatLabel;
    this.alarmRepeatValue = alarmRepeatValue;
    this.alarmSoundContainer = alarmSoundContainer;
    this.alarmSoundLabel = alarmSoundLabel;
    this.alarmSoundValue = alarmSoundValue;
    this.alarmTimeContainer = alarmTimeContainer;
    this.alarmTimeLabel = alarmTimeLabel;
    this.alarmTimeValue = alarmTimeValue;
    this.alarmToggleButton = alarmToggleButton;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAlarmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the result is the layout root, not the parent, and parent only
    // supplies layout params here.
    View root = inflater.inflate(R.layout.fragment_alarm, parent, false);
    // Attaching needs a non-null parent, as addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAlarmBinding bind(@NonNull View rootView) {
    // Keeps the last ID checked, so after a break it names the missing view.
    int id;
    // Each lookup that finds nothing breaks to the throw below, and the return is reached only
    // when every lookup in the block succeeded.
    missingId: {
      id = R.id.alarmAlarmLabel;
      // findChildViewById returns null when no descendant has this ID. A view of a different class
      // under it would fail the assignment with a ClassCastException.
      TextView alarmAlarmLabel = ViewBindings.findChildViewById(rootView, id);
      if (alarmAlarmLabel == null) {
        break missingId;
      }

      id = R.id.alarmDivider1;
      View alarmDivider1 = ViewBindings.findChildViewById(rootView, id);
      if (alarmDivider1 == null) {
        break missingId;
      }

      id = R.id.alarmDivider2;
      View alarmDivider2 = ViewBindings.findChildViewById(rootView, id);
      if (alarmDivider2 == null) {
        break missingId;
      }

      id = R.id.alarmDivider3;
      View alarmDivider3 = ViewBindings.findChildViewById(rootView, id);
      if (alarmDivider3 == null) {
        break missingId;
      }

      id = R.id.alarmDivider4;
      View alarmDivider4 = ViewBindings.findChildViewById(rootView, id);
      if (alarmDivider4 == null) {
        break missingId;
      }

      id = R.id.alarmOnOffContainer;
      LinearLayout alarmOnOffContainer = ViewBindings.findChildViewById(rootView, id);
      if (alarmOnOffContainer == null) {
        break missingId;
      }

      id = R.id.alarmRepeatContainer;
      LinearLayout alarmRepeatContainer = ViewBindings.findChildViewById(rootView, id);
      if (alarmRepeatContainer == null) {
        break missingId;
      }

      id = R.id.alarmRepeatLabel;
      TextView alarmRepeatLabel = ViewBindings.findChildViewById(rootView, id);
      if (alarmRepeatLabel == null) {
        break missingId;
      }

      id = R.id.alarmRepeatValue;
      TextView alarmRepeatValue = ViewBindings.findChildViewById(rootView, id);
      if (alarmRepeatValue == null) {
        break missingId;
      }

      id = R.id.alarmSoundContainer;
      LinearLayout alarmSoundContainer = ViewBindings.findChildViewById(rootView, id);
      if (alarmSoundContainer == null) {
        break missingId;
      }

      id = R.id.alarmSoundLabel;
      TextView alarmSoundLabel = ViewBindings.findChildViewById(rootView, id);
      if (alarmSoundLabel == null) {
        break missingId;
      }

      id = R.id.alarmSoundValue;
      TextView alarmSoundValue = ViewBindings.findChildViewById(rootView, id);
      if (alarmSoundValue == null) {
        break missingId;
      }

      id = R.id.alarmTimeContainer;
      LinearLayout alarmTimeContainer = ViewBindings.findChildViewById(rootView, id);
      if (alarmTimeContainer == null) {
        break missingId;
      }

      id = R.id.alarmTimeLabel;
      TextView alarmTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (alarmTimeLabel == null) {
        break missingId;
      }

      id = R.id.alarmTimeValue;
      TextView alarmTimeValue = ViewBindings.findChildViewById(rootView, id);
      if (alarmTimeValue == null) {
        break missingId;
      }

      id = R.id.alarmToggleButton;
      ColorableSwitch alarmToggleButton = ViewBindings.findChildViewById(rootView, id);
      if (alarmToggleButton == null) {
        break missingId;
      }

      // The root is cast to ScrollView only after every lookup passes, so a different root type
      // fails here rather than earlier.
      return new FragmentAlarmBinding((ScrollView) rootView, alarmAlarmLabel, alarmDivider1,
          alarmDivider2, alarmDivider3, alarmDivider4, alarmRepeatContainer, alarmRepeatLabel,
          alarmRepeatValue, alarmSoundContainer, alarmSoundLabel, alarmSoundValue,
          alarmTimeContainer, alarmTimeLabel, alarmTimeValue, alarmToggleButton);
    }
    // For example, if the sound value text is absent, id holds R.id.alarmSoundValue, and the
    // message carries its resource name rather than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
