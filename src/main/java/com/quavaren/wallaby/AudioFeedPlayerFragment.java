/*
 * Drives the StreamPlayer instance for one episode of the list the application holds, and builds
 * its screen in code: a title, a 0-to-1 seek slider and previous, play and next buttons in the
 * feature's colours. Playback of the starting episode begins in onCreate only on first creation,
 * so a recreated fragment leaves the player as it is. Between onStart and onStop it listens to the
 * player and polls the position once a second to move the slider. _position indexes _items and is
 * saved across recreation; the buttons, slider and listener all read it.
 */
package com.quavaren.wallaby;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.android.material.slider.Slider;
import com.quavaren.view.ColorableImageButton;
import com.quavaren.wallaby.data.FeedItem;
import com.quavaren.wallaby.feature.AudioFeed;
import com.sagacom.theriver981.R;

import java.util.List;

/**
 * Plays one episode of the feed list that the app holds (getAudioRssFeedItems): its title, play
 * and pause, a seek slider over its length, and the previous and next episodes.
 */
public class AudioFeedPlayerFragment extends Fragment {

    /**
     * Not owned by this fragment: the listener added in onStart is removed again in onStop.
     */
    public StreamPlayer audioManager;
    public AudioFeed _feature;
    /**
     * The application's list as the list screen stored it; every index in this fragment points
     * into it.
     */
    public List<FeedItem> _items;
    public int _position;
    public TextView _title;
    public ColorableImageButton _playButton;
    public ColorableImageButton _previousButton;
    public ColorableImageButton _nextButton;
    public Slider _slider;
    /**
     * One stable object, so the listener onStart adds is the same one onStop removes.
     */
    public final Runnable _playerListener = this::updateViews;
    /**
     * Reposts itself every second while _slider exists; onStop removes it from the slider's queue.
     */
    public final Runnable _progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateSlider();
            if (_slider != null) {
                _slider.postDelayed(this, 1000);
            }
        }
    };

    public static AudioFeedPlayerFragment newInstance(AudioFeed feature, int position) {
        final Bundle args = new Bundle(2);
        args.putParcelable("com.quavaren.wallaby.FEATURE", feature);
        args.putInt("position", position);
        final AudioFeedPlayerFragment fragment = new AudioFeedPlayerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        audioManager = StreamPlayer.getInstance();
        _feature = requireArguments().getParcelable("com.quavaren.wallaby.FEATURE");
        _items = ((WallabyCommonApplication) requireActivity().getApplication()).getAudioRssFeedItems();
        // A saved position wins over the argument, so a move to another episode survives
        // recreation.
        _position = savedInstanceState != null ? savedInstanceState.getInt("position") : requireArguments().getInt("position");
        if (savedInstanceState == null) {
            audioManager.play(_items.get(_position).audioUrl);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Context context = inflater.getContext();
        final LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(_feature.getBackgroundColor());
        _title = new TextView(context);
        _title.setTextColor(_feature.getForegroundColor());
        _title.setTextSize(20);
        _slider = new Slider(context);
        // The slider works in fractions of the episode from 0 to 1, not in milliseconds.
        _slider.setValueFrom(0);
        _slider.setValueTo(1);
        // The label text comes from a FeatureCallbacks made with this fragment and 3.
        _slider.setLabelFormatter(new FeatureCallbacks(this, 3));
        _slider.addOnSliderTouchListener(new Slider.OnSliderTouchListener() {
            @Override
            public void onStartTrackingTouch(@NonNull Slider slider) {
            }

            @Override
            public void onStopTrackingTouch(@NonNull Slider slider) {
                // Seeks only when the touch ends, not at each drag step; releasing at 0.25 of a
                // 240000 ms episode seeks to 60000 ms.
                audioManager.seekTo((long) (slider.getValue() * audioManager.getDuration()));
            }
        });
        final LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.CENTER);
        // The lambdas read _position when clicked, so they follow later moves.
        _previousButton = newButton(context, R.drawable.ic_previous, v -> moveTo(_position - 1));
        _playButton = newButton(context, R.drawable.ic_play, v -> togglePlayback());
        _nextButton = newButton(context, R.drawable.ic_next, v -> moveTo(_position + 1));
        buttons.addView(_previousButton);
        buttons.addView(_playButton);
        buttons.addView(_nextButton);
        layout.addView(_title);
        layout.addView(_slider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.addView(buttons);
        return layout;
    }

    private ColorableImageButton newButton(Context context, int imageId, View.OnClickListener listener) {
        final ColorableImageButton button = new ColorableImageButton(context);
        button.setImageResource(imageId);
        button.setBackground(null);
        button.setColors(_feature.getColors());
        button.setOnClickListener(listener);
        return button;
    }

    @Override
    public void onStart() {
        super.onStart();
        audioManager.addListener(_playerListener);
        updateViews();
        // The first poll goes through the slider's message queue, after which the runnable reposts
        // itself.
        _slider.post(_progressRunnable);
    }

    @Override
    public void onStop() {
        super.onStop();
        audioManager.removeListener(_playerListener);
        // Stops the once-a-second poll while the fragment is not started.
        _slider.removeCallbacks(_progressRunnable);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("position", _position);
    }

    /**
     * Nothing playing starts the current episode; paused resumes; playing pauses.
     */
    public void togglePlayback() {
        if (!audioManager.isPlaying()) {
            audioManager.play(_items.get(_position).audioUrl);
        } else if (audioManager.isPaused()) {
            audioManager.resume();
        } else {
            audioManager.pause();
        }
    }

    /**
     * Plays another episode of the list; nothing happens past either end.
     */
    public void moveTo(int position) {
        // Example: with 3 episodes at index 2, moveTo(3) does nothing and moveTo(1) plays index 1.
        if (position >= 0 && position < _items.size()) {
            _position = position;
            audioManager.play(_items.get(position).audioUrl);
            updateViews();
        }
    }

    public void updateViews() {
        _title.setText(_items.get(_position).title);
        // The stop icon shows only while playing and not paused; a paused player shows play.
        final boolean playing = audioManager.isPlaying() && !audioManager.isPaused();
        _playButton.setImageResource(playing ? R.drawable.ic_stop : R.drawable.ic_play);
        _previousButton.setEnabled(_position > 0);
        // Example: with 5 episodes, next is disabled at index 4 and previous at index 0.
        _nextButton.setEnabled(_position < _items.size() - 1);
        updateSlider();
    }

    public void updateSlider() {
        final long duration = audioManager.getDuration();
        // Skips an unknown or zero duration, which also avoids dividing by zero, and leaves the
        // slider alone while it is pressed.
        if (duration > 0 && !_slider.isPressed()) {
            // Position over duration gives the fraction: 90000 ms of 360000 ms sets 0.25; min
            // keeps it at most 1 if the position passes the reported duration.
            _slider.setValue(Math.min(1f, (float) audioManager.getCurrentPosition() / duration));
        }
    }
}
