/*
 * Gives typed access to the views of the activity_video layout. inflate expands the layout without
 * attaching it, adds the result to the parent only when asked, and passes the root to bind. bind
 * finds each required child by ID in a fixed order and, once all are found, calls the constructor,
 * which just stores the references in final fields. If any child is absent, bind throws a
 * NullPointerException naming that ID, so a holder built through bind never has a null field. The
 * layout root must be a LinearLayout, because bind casts it to one.
 */
package com.quavaren.wallaby.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBindings;

import com.quavaren.view.ColorableImageButton;
import com.quavaren.view.YTPlayerView;
import com.sagacom.theriver981.R;

public final class ActivityVideoBinding {
  /**
   * The same LinearLayout that bind received, and the one getRoot returns, so the holder and the
   * inflated hierarchy share one root and every child field was found beneath it.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView videoAuthor;

  @NonNull
  public final TextView videoAutoPlay;

  @NonNull
  public final ImageView videoBottomOverlay;

  @NonNull
  public final RelativeLayout videoControlsBottom;

  @NonNull
  public final RelativeLayout videoControlsTop;

  @NonNull
  public final TextView videoDate;

  @NonNull
  public final ColorableImageButton videoFavoriteButton;

  @NonNull
  public final RelativeLayout videoMain;

  @NonNull
  public final ColorableImageButton videoNextButton;

  @NonNull
  public final ColorableImageButton videoPlayButton;

  @NonNull
  public final ColorableImageButton videoPrevButton;

  @NonNull
  public final SeekBar videoSeekBar;

  @NonNull
  public final ColorableImageButton videoShareButton;

  @NonNull
  public final TextView videoSubtitle;

  @NonNull
  public final SurfaceView videoSurface;

  @NonNull
  public final TextView videoTime;

  @NonNull
  public final TextView videoTimeRemaining;

  @NonNull
  public final TextView videoTitle;

  @NonNull
  public final ImageView videoTopOverlay;

  @NonNull
  public final YTPlayerView videoYTPlayer;

  public ActivityVideoBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar,
      @NonNull TextView videoAuthor, @NonNull TextView videoAutoPlay,
      @NonNull ImageView videoBottomOverlay, @NonNull RelativeLayout videoControlsBottom,
      @NonNull RelativeLayout videoControlsTop, @NonNull TextView videoDate,
      @NonNull ColorableImageButton videoFavoriteButton, @NonNull RelativeLayout videoMain,
      @NonNull ColorableImageButton videoNextButton, @NonNull ColorableImageButton videoPlayButton,
      @NonNull ColorableImageButton videoPrevButton, @NonNull SeekBar videoSeekBar,
      @NonNull ColorableImageButton videoShareButton, @NonNull TextView videoSubtitle,
      @NonNull SurfaceView videoSurface, @NonNull TextView videoTime,
      @NonNull TextView videoTimeRemaining, @NonNull TextView videoTitle,
      @NonNull ImageView videoTopOverlay, @NonNull YTPlayerView videoYTPlayer) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.videoAuthor = videoAuthor;
    this.videoAutoPlay = videoAutoPlay;
    this.videoBottomOverlay = videoBottomOverlay;
    this.videoControlsBottom = videoControlsBottom;
    this.videoControlsTop = videoControlsTop;
    this.videoDate = videoDate;
    this.videoFavoriteButton = videoFavoriteButton;
    this.videoMain = videoMain;
    this.videoNextButton = videoNextButton;
    this.videoPlayButton = videoPlayButton;
    this.videoPrevButton = videoPrevButton;
    this.videoSeekBar = videoSeekBar;
    this.videoShareButton = videoShareButton;
    this.videoSubtitle = videoSubtitle;
    this.videoSurface = videoSurface;
    this.videoTime = videoTime;
    this.videoTimeRemaining = videoTimeRemaining;
    this.videoTitle = videoTitle;
    this.videoTopOverlay = videoTopOverlay;
    this.videoYTPlayer = videoYTPlayer;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent and no attaching, so the root gets no layout
   * params from a parent and stays detached until the caller adds it somewhere.
   */
  @NonNull
  public static ActivityVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for the root
    // from the parent without adding it. With true, inflate would return the parent instead of the
    // layout root, and bind would then be handed the wrong view.
    View root = inflater.inflate(R.layout.activity_video, parent, false);
    // Attaching needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoBinding bind(@NonNull View rootView) {
    // Holds the ID being checked. After a break it still names the view that was not found, which
    // is what the message below reports.
    int id;
    // Every failed lookup breaks out of this labeled block to the throw after it, and the return
    // inside is reached only when all 21 lookups found a view.
    missingId: {
      id = R.id.toolbar;
      // findChildViewById yields null when no descendant has the ID. The result is assigned to the
      // declared type unchecked, so a view of another class under this ID fails with a
      // ClassCastException instead.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.videoAuthor;
      TextView videoAuthor = ViewBindings.findChildViewById(rootView, id);
      if (videoAuthor == null) {
        break missingId;
      }

      id = R.id.videoAutoPlay;
      TextView videoAutoPlay = ViewBindings.findChildViewById(rootView, id);
      if (videoAutoPlay == null) {
        break missingId;
      }

      id = R.id.videoBottomOverlay;
      ImageView videoBottomOverlay = ViewBindings.findChildViewById(rootView, id);
      if (videoBottomOverlay == null) {
        break missingId;
      }

      id = R.id.videoControlsBottom;
      RelativeLayout videoControlsBottom = ViewBindings.findChildViewById(rootView, id);
      if (videoControlsBottom == null) {
        break missingId;
      }

      id = R.id.videoControlsTop;
      RelativeLayout videoControlsTop = ViewBindings.findChildViewById(rootView, id);
      if (videoControlsTop == null) {
        break missingId;
      }

      id = R.id.videoDate;
      TextView videoDate = ViewBindings.findChildViewById(rootView, id);
      if (videoDate == null) {
        break missingId;
      }

      id = R.id.videoFavoriteButton;
      ColorableImageButton videoFavoriteButton = ViewBindings.findChildViewById(rootView, id);
      if (videoFavoriteButton == null) {
        break missingId;
      }

      id = R.id.videoMain;
      RelativeLayout videoMain = ViewBindings.findChildViewById(rootView, id);
      if (videoMain == null) {
        break missingId;
      }

      id = R.id.videoNextButton;
      ColorableImageButton videoNextButton = ViewBindings.findChildViewById(rootView, id);
      if (videoNextButton == null) {
        break missingId;
      }

      id = R.id.videoPlayButton;
      ColorableImageButton videoPlayButton = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayButton == null) {
        break missingId;
      }

      id = R.id.videoPrevButton;
      ColorableImageButton videoPrevButton = ViewBindings.findChildViewById(rootView, id);
      if (videoPrevButton == null) {
        break missingId;
      }

      id = R.id.videoSeekBar;
      SeekBar videoSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (videoSeekBar == null) {
        break missingId;
      }

      id = R.id.videoShareButton;
      ColorableImageButton videoShareButton = ViewBindings.findChildViewById(rootView, id);
      if (videoShareButton == null) {
        break missingId;
      }

      id = R.id.videoSubtitle;
      TextView videoSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (videoSubtitle == null) {
        break missingId;
      }

      id = R.id.videoSurface;
      SurfaceView videoSurface = ViewBindings.findChildViewById(rootView, id);
      if (videoSurface == null) {
        break missingId;
      }

      id = R.id.videoTime;
      TextView videoTime = ViewBindings.findChildViewById(rootView, id);
      if (videoTime == null) {
        break missingId;
      }

      id = R.id.videoTimeRemaining;
      TextView videoTimeRemaining = ViewBindings.findChildViewById(rootView, id);
      if (videoTimeRemaining == null) {
        break missingId;
      }

      id = R.id.videoTitle;
      TextView videoTitle = ViewBindings.findChildViewById(rootView, id);
      if (videoTitle == null) {
        break missingId;
      }

      id = R.id.videoTopOverlay;
      ImageView videoTopOverlay = ViewBindings.findChildViewById(rootView, id);
      if (videoTopOverlay == null) {
        break missingId;
      }

      id = R.id.videoYTPlayer;
      YTPlayerView videoYTPlayer = ViewBindings.findChildViewById(rootView, id);
      if (videoYTPlayer == null) {
        break missingId;
      }

      // The cast happens only after every child is found, so a root that is not a LinearLayout
      // throws a ClassCastException at this point rather than earlier.
      return new ActivityVideoBinding((LinearLayout) rootView, toolbar, videoAuthor, videoAutoPlay,
          videoBottomOverlay, videoControlsBottom, videoControlsTop, videoDate, videoFavoriteButton,
          videoMain, videoNextButton, videoPlayButton, videoPrevButton, videoSeekBar,
          videoShareButton, videoSubtitle, videoSurface, videoTime, videoTimeRemaining, videoTitle,
          videoTopOverlay, videoYTPlayer);
    }
    // Turns the int ID into its resource name so the message is readable. For example, if the seek
    // bar is absent, id still holds R.id.videoSeekBar from its failed check, and the message names
    // that entry.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so bind never returns null and callers need no catch clause.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
