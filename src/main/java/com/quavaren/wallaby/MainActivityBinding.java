/*
 * Lets the main activity use either of two generated layout bindings through one type with the
 * same fields. inflate picks the layout by the fullMenu flag and passes each shared view to the
 * private constructor. buttonFullMenuClose exists in only one layout, so it is found by id on the
 * root instead of through a generated binding.
 */
package com.quavaren.wallaby;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.volley.toolbox.NetworkImageView;
import com.quavaren.view.ColorableImageButton;
import com.quavaren.wallaby.databinding.ActivityMainBinding;
import com.quavaren.wallaby.databinding.ActivityMainFullMenuBinding;
import com.sagacom.theriver981.R;

/**
 * The main screen's views, from either of its layouts: activity_main, with the menu as a side
 * drawer, or activity_main_full_menu, with a full-screen menu and its close button.
 */
public final class MainActivityBinding {
    public final View root;
    public final DrawerLayout drawerLayout;
    public final ListView leftDrawer;
    public final FrameLayout mainFullscreenContent;
    public final RelativeLayout menuPlayerContainer;
    public final FrameLayout menuWeatherContainer;
    public final TextView nowPlayingDescription;
    public final NetworkImageView nowPlayingImage;
    public final ColorableImageButton nowPlayingPlayButton;
    public final TextView nowPlayingSleepTimer;
    public final TextView nowPlayingTitle;
    public final Toolbar toolbar;
    /** Only in the full menu layout; null otherwise. */
    public final ImageView buttonFullMenuClose;

    /**
     * Private so that instances come only from inflate, which guarantees that every field but the
     * close button comes from a generated binding.
     */
    private MainActivityBinding(View root, DrawerLayout drawerLayout, ListView leftDrawer, FrameLayout mainFullscreenContent,
            RelativeLayout menuPlayerContainer, FrameLayout menuWeatherContainer, TextView nowPlayingDescription,
            NetworkImageView nowPlayingImage, ColorableImageButton nowPlayingPlayButton, TextView nowPlayingSleepTimer,
            TextView nowPlayingTitle, Toolbar toolbar) {
        this.root = root;
        this.drawerLayout = drawerLayout;
        this.leftDrawer = leftDrawer;
        this.mainFullscreenContent = mainFullscreenContent;
        this.menuPlayerContainer = menuPlayerContainer;
        this.menuWeatherContainer = menuWeatherContainer;
        this.nowPlayingDescription = nowPlayingDescription;
        this.nowPlayingImage = nowPlayingImage;
        this.nowPlayingPlayButton = nowPlayingPlayButton;
        this.nowPlayingSleepTimer = nowPlayingSleepTimer;
        this.nowPlayingTitle = nowPlayingTitle;
        this.toolbar = toolbar;
        // Looked up by id on the root because only one of the two layouts has this view; it is the
        // one field not taken from the binding.
        buttonFullMenuClose = root.findViewById(R.id.button_full_menu_close);
    }

    public static MainActivityBinding inflate(LayoutInflater inflater, boolean fullMenu) {
        if (fullMenu) {
            // Inflated without a parent, so the caller must set getRoot() as the activity's
            // content view.
            final ActivityMainFullMenuBinding b = ActivityMainFullMenuBinding.inflate(inflater);
            return new MainActivityBinding(b.getRoot(), b.drawerLayout, b.leftDrawer, b.mainFullscreenContent,
                    b.menuPlayerContainer, b.menuWeatherContainer, b.nowPlayingDescription, b.nowPlayingImage,
                    b.nowPlayingPlayButton, b.nowPlayingSleepTimer, b.nowPlayingTitle, b.toolbar);
        }
        final ActivityMainBinding b = ActivityMainBinding.inflate(inflater);
        return new MainActivityBinding(b.getRoot(), b.drawerLayout, b.leftDrawer, b.mainFullscreenContent,
                b.menuPlayerContainer, b.menuWeatherContainer, b.nowPlayingDescription, b.nowPlayingImage,
                b.nowPlayingPlayButton, b.nowPlayingSleepTimer, b.nowPlayingTitle, b.toolbar);
    }

    /**
     * The getters return the same objects as the public final fields.
     */
    public View getRoot() {
        return root;
    }

    public DrawerLayout getDrawerLayout() {
        return drawerLayout;
    }

    public TextView getNowPlayingSleepTimer() {
        return nowPlayingSleepTimer;
    }
}
