package com.quavaren.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Place of the YouTube player in the video layout. The YouTube player itself is not part of this
 * app: this is a plain container that the layout can hold.
 */
public class YTPlayerView extends FrameLayout {

    public YTPlayerView(Context context) {
        super(context);
    }

    /**
     * Used when the view is inflated from layout XML.
     */
    public YTPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
