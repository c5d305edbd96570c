/*
 * Extends the AppCompat switch with one call that tints both thumb and track from a feature's
 * colours; the three constructors only pass through to the switch.
 */
package com.quavaren.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

import com.quavaren.wallaby.feature.FeatureColors;

/**
 * Switch whose thumb and track take a feature's foreground colour when on and its border colour
 * when off.
 */
public class ColorableSwitch extends SwitchCompat {

    public ColorableSwitch(Context context) {
        super(context);
    }

    public ColorableSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorableSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setColors(FeatureColors colors) {
        final int foreground = colors.getForeground();
        // The checked state is listed first because a ColorStateList picks the first set that
        // matches; the empty set matches every state, so an unchecked switch falls through to the
        // border colour derived from the foreground.
        final ColorStateList tint = new ColorStateList(
                new int[][]{{android.R.attr.state_checked}, {}},
                new int[]{foreground, FeatureColors.createBorderColor(foreground)});
        setThumbTintList(tint);
        setTrackTintList(tint);
    }
}
