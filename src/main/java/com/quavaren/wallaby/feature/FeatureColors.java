package com.quavaren.wallaby.feature;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonObject;

/**
 * The colours of one feature's screen, read from the feature's "colors" object in the config.
 * Button colours are optional; without a button text colour the layouts keep their own style.
 */
public class FeatureColors implements Parcelable {

    public final int background;
    public final int foreground;
    public final Integer buttonText;
    public final Integer buttonBackground;

    public FeatureColors(int background, int foreground, Integer buttonText, Integer buttonBackground) {
        this.background = background;
        this.foreground = foreground;
        this.buttonText = buttonText;
        this.buttonBackground = buttonBackground;
    }

    /**
     * A missing or null object gives black text on white.
     */
    public static FeatureColors fromJson(JsonObject json) {
        if (json == null) {
            return new FeatureColors(Color.WHITE, Color.BLACK, null, null);
        }
        // A button key that is absent stays null, so the layout keeps its own style. A key that is
        // present but has no string value gets the fallback colour instead.
        return new FeatureColors(parse(json, "background", Color.WHITE), parse(json, "foreground", Color.BLACK),
                json.has("buttonText") ? parse(json, "buttonText", Color.BLACK) : null,
                json.has("buttonBackground") ? parse(json, "buttonBackground", Color.WHITE) : null);
    }

    private static int parse(JsonObject json, String key, int fallback) {
        final String value = Feature.getSettingString(key, json);
        // Color.parseColor takes forms such as #RRGGBB, #AARRGGBB or a colour name. It throws
        // IllegalArgumentException on anything else, and fromJson does not catch it.
        return value == null ? fallback : Color.parseColor(value);
    }

    /**
     * The colour at a quarter opacity, for borders and dividers drawn over the background.
     */
    public static int createBorderColor(int color) {
        // Keeps the RGB bits and sets the alpha to 0x40, which is 64 of 255, about a quarter. For
        // example, 0xFF336699 becomes 0x40336699.
        return (color & 0x00FFFFFF) | 0x40000000;
    }

    public int getBackground() {
        return background;
    }

    public int getForeground() {
        return foreground;
    }

    /**
     * The button text colour, with its border colour while pressed; null when the config gives none.
     */
    public ColorStateList getButtonText() {
        if (buttonText == null) {
            return null;
        }
        // ColorStateList uses the first spec that matches. The empty spec matches every state, so
        // it has to come last or the pressed colour never shows.
        return new ColorStateList(new int[][]{{android.R.attr.state_pressed}, {}},
                new int[]{createBorderColor(buttonText), buttonText});
    }

    /**
     * A new drawable each call, since a drawable can back only one view.
     */
    public Drawable getButtonBackgroundDrawable() {
        // Without a button background, buttons take the screen background.
        final int color = buttonBackground != null ? buttonBackground : background;
        final StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(createBorderColor(color)));
        // The empty state set matches any state, so it is added after the pressed state.
        drawable.addState(new int[0], new ColorDrawable(color));
        return drawable;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(background);
        dest.writeInt(foreground);
        dest.writeValue(buttonText);
        dest.writeValue(buttonBackground);
    }

    public static final Creator<FeatureColors> CREATOR = new Creator<FeatureColors>() {
        @Override
        public FeatureColors createFromParcel(Parcel src) {
            // The reads must keep the order of writeToParcel: background, foreground, then the two
            // nullable values.
            return new FeatureColors(src.readInt(), src.readInt(),
                    (Integer) src.readValue(Integer.class.getClassLoader()),
                    (Integer) src.readValue(Integer.class.getClassLoader()));
        }

        @Override
        public FeatureColors[] newArray(int size) {
            return new FeatureColors[size];
        }
    };
}
