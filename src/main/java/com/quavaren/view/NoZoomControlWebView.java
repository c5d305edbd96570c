/*
 * Every constructor turns on the WebView's built-in zoom and then hides its on-screen buttons, so
 * pinch zoom works from code and from XML layouts alike.
 */
package com.quavaren.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView that can zoom with gestures but never shows the on-screen zoom controls.
 */
public class NoZoomControlWebView extends WebView {

    public NoZoomControlWebView(Context context) {
        super(context);
        hideZoomControls();
    }

    public NoZoomControlWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        hideZoomControls();
    }

    public NoZoomControlWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        hideZoomControls();
    }

    private void hideZoomControls() {
        // Built-in zoom must be on for pinch gestures to work; turning display controls off then
        // hides only the buttons.
        getSettings().setBuiltInZoomControls(true);
        getSettings().setDisplayZoomControls(false);
    }
}
