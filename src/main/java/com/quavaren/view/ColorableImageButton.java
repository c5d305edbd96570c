/*
 * An image button with a tint list built from a feature's colours: the foreground colour normally,
 * and a border colour derived from it while pressed.
 */
package com.quavaren.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.widget.ImageViewCompat;

import com.quavaren.wallaby.feature.FeatureColors;

/**
 * Image button whose icon is tinted with a feature's foreground colour, and with its border colour
 * while pressed.
 */
public class ColorableImageButton extends AppCompatImageButton {

    public ColorableImageButton(Context context) {
        super(context);
    }

    public ColorableImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorableImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setColors(FeatureColors colors) {
        final int foreground = colors.getForeground();
        // A ColorStateList uses the first state set that matches. Pressed must come first, because
        // the empty set matches every state.
        ImageViewCompat.setImageTintList(this, new ColorStateList(
                new int[][]{{android.R.attr.state_pressed}, {}},
                new int[]{FeatureColors.createBorderColor(foreground), foreground}));
    }
}
