/*
 * Plays one media address full-screen through a single MediaPlayer that onCreate builds and starts
 * preparing asynchronously. The prepared listener sets _prepared, sizes the seek bar to the
 * duration and starts playback; until then the seek bar, the play button and the progress tick all
 * check _prepared and do nothing. A main-looper Runnable, posted in onStart and removed in onStop,
 * refreshes the seek bar and time labels once a second. The SurfaceHolder callbacks attach and
 * detach the player's display as the surface comes and goes, and onDestroy releases the player.
 */
package com.jacobsmedia.activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.jacobsmedia.util.Formats;
import com.quavaren.wallaby.databinding.ActivityVideoBinding;
import com.sagacom.theriver981.R;

import java.io.IOException;

/**
 * Plays the video at the intent's data address on the whole screen, with play and pause, a seek
 * bar and the time played and left.
 */
public class VideoPlayerActivity extends AppCompatActivity implements SurfaceHolder.Callback {

    public ActivityVideoBinding binding;
    public MediaPlayer _mediaPlayer;
    /**
     * Set only by the prepared listener; it guards seekTo, start, pause, getCurrentPosition and
     * getDuration, which MediaPlayer accepts only after preparation.
     */
    public boolean _prepared;
    public final Handler _handler = new Handler(Looper.getMainLooper());
    /**
     * Reposts itself every 1000 ms, so the single post in onStart keeps it running until onStop
     * removes it; a second post would start a second chain.
     */
    public final Runnable _progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            _handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityVideoBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbar);
        // Hides the layout's controls that this screen attaches no handler to.
        for (View unused : new View[]{binding.videoYTPlayer, binding.videoFavoriteButton, binding.videoShareButton,
                binding.videoPrevButton, binding.videoNextButton, binding.videoAutoPlay}) {
            unused.setVisibility(View.GONE);
        }
        // The title is the address's last path segment, e.g. "clip.mp4" for a path ending in
        // /videos/clip.mp4.
        binding.videoTitle.setText(getIntent().getData().getLastPathSegment());
        binding.videoPlayButton.setOnClickListener(v -> togglePlayback());
        binding.videoSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser skips the setProgress calls made by updateProgress, which would
                // otherwise seek the player to where it already is each second; progress is in
                // milliseconds because the max is the duration.
                if (fromUser && _prepared) {
                    _mediaPlayer.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        _mediaPlayer = new MediaPlayer();
        _mediaPlayer.setOnPreparedListener(mp -> {
            _prepared = true;
            binding.videoSeekBar.setMax(mp.getDuration());
            mp.start();
            updatePlayButton();
        });
        _mediaPlayer.setOnCompletionListener(mp -> updatePlayButton());
        try {
            _mediaPlayer.setDataSource(this, getIntent().getData());
            // Preparation runs off the main thread and ends in the listener above. A bad address
            // is only logged, and the player then never prepares, so every control stays inert.
            _mediaPlayer.prepareAsync();
        } catch (IOException | IllegalArgumentException e) {
            Log.w("VideoPlayerActivity", "can't play " + getIntent().getData(), e);
        }
        // The display is attached in surfaceCreated, which can come before or after preparation.
        binding.videoSurface.getHolder().addCallback(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        _handler.post(_progressRunnable);
    }

    @Override
    protected void onStop() {
        super.onStop();
        _handler.removeCallbacks(_progressRunnable);
        // Pauses when the screen stops; onStart doesn't resume playback, so the user presses play
        // again.
        if (_prepared && _mediaPlayer.isPlaying()) {
            _mediaPlayer.pause();
            updatePlayButton();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        _mediaPlayer.release();
    }

    public void togglePlayback() {
        if (!_prepared) {
            return;
        }
        if (_mediaPlayer.isPlaying()) {
            _mediaPlayer.pause();
        } else {
            _mediaPlayer.start();
        }
        updatePlayButton();
    }

    public void updatePlayButton() {
        // Shows the stop icon only while playing, and the play icon before preparation, when
        // paused and after completion.
        final boolean playing = _prepared && _mediaPlayer.isPlaying();
        binding.videoPlayButton.setImageResource(playing ? R.drawable.ic_stop : R.drawable.ic_play);
        binding.videoPlayButton.setContentDescription(getString(playing ? R.string.now_playing_stop : R.string.now_playing_play));
    }

    public void updateProgress() {
        if (_prepared) {
            final int position = _mediaPlayer.getCurrentPosition();
            binding.videoSeekBar.setProgress(position);
            // E.g. a position of 125400 ms becomes 125 s, shown as "2:05"; with a 300000 ms
            // duration the remainder is 174600 ms, or 174 s, shown as "-2:54".
            binding.videoTime.setText(Formats.formatTime(position / 1000));
            binding.videoTimeRemaining.setText("-" + Formats.formatTime((_mediaPlayer.getDuration() - position) / 1000));
        }
    }

    @Override
    public void surfaceCreated(@NonNull SurfaceHolder holder) {
        _mediaPlayer.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
        _mediaPlayer.setDisplay(null);
    }
}
