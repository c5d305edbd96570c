package com.quavaren.wallaby;

import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;
import android.util.Log;

import com.quavaren.wallaby.feature.SleepTimer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's one audio player (Android's MediaPlayer): the live stream, an alarm's sound or a feed
 * episode, one at a time. Listeners hear each change of state on the main thread.
 */
public final class StreamPlayer {

    /**
     * Created lazily, on the first call to getInstance.
     */
    private static StreamPlayer instance;

    public final Handler handler = new Handler(Looper.getMainLooper());
    public final List<Runnable> listeners = new ArrayList<>();
    public MediaPlayer mediaPlayer;
    public String url;
    public boolean prepared;
    public Runnable sleepRunnable;

    private StreamPlayer() {
    }

    public static synchronized StreamPlayer getInstance() {
        if (instance == null) {
            instance = new StreamPlayer();
        }
        return instance;
    }

    public void addListener(Runnable listener) {
        listeners.add(listener);
    }

    public void removeListener(Runnable listener) {
        listeners.remove(listener);
    }

    private void notifyListeners() {
        // A copy is iterated, so a listener may add or remove listeners while being notified
        // without a ConcurrentModificationException.
        for (Runnable listener : new ArrayList<>(listeners)) {
            listener.run();
        }
    }

    /**
     * Stops whatever plays and starts this address once it is prepared.
     */
    public void play(String url) {
        // The previous player is released first, so at most one MediaPlayer exists.
        stop();
        this.url = url;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build());
        // prepared guards pause, resume, seek and position, since MediaPlayer throws
        // IllegalStateException before it is prepared.
        mediaPlayer.setOnPreparedListener(mp -> {
            prepared = true;
            mp.start();
            notifyListeners();
        });
        // The end of an episode or an alarm sound releases the player just as stop() does.
        mediaPlayer.setOnCompletionListener(mp -> stop());
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            Log.w("StreamPlayer", "error " + what + "/" + extra + " playing " + this.url);
            stop();
            // Returning true marks the error handled, so MediaPlayer does not also call the
            // completion listener.
            return true;
        });
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            Log.w("StreamPlayer", "can't play " + url, e);
            // On failure the half-set-up player is released, and listeners hear of it through
            // stop().
            stop();
            return;
        }
        // Listeners hear of the start at once, while preparing, and again once prepared.
        notifyListeners();
    }

    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            url = null;
            prepared = false;
            notifyListeners();
        }
    }

    /**
     * True from play() until stop(), also while the audio is still being prepared.
     */
    public boolean isPlaying() {
        return mediaPlayer != null;
    }

    public boolean isPaused() {
        // prepared is only true while mediaPlayer is set, because stop() clears both together.
        return prepared && !mediaPlayer.isPlaying();
    }

    public void pause() {
        if (prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            notifyListeners();
        }
    }

    public void resume() {
        if (prepared && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            notifyListeners();
        }
    }

    /**
     * The length in milliseconds, 0 while unknown (not prepared, or a live stream).
     */
    public long getDuration() {
        // MediaPlayer reports -1 when no duration is available; that is clamped to 0.
        return prepared ? Math.max(mediaPlayer.getDuration(), 0) : 0;
    }

    public long getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    public void seekTo(long milliseconds) {
        if (prepared) {
            // The int cast keeps positions only up to Integer.MAX_VALUE ms, about 24.8 days.
            mediaPlayer.seekTo((int) milliseconds);
        }
    }

    /**
     * The sleep timer: stops the audio after that many minutes and sets the timer back to off; 0
     * cancels a running timer.
     */
    public void sleepAfter(SharedPreferences preferences, int minutes) {
        // Any earlier timer is cancelled first, so at most one is pending.
        if (sleepRunnable != null) {
            handler.removeCallbacks(sleepRunnable);
            sleepRunnable = null;
        }
        if (minutes > 0) {
            sleepRunnable = () -> {
                // Cleared first, so a later sleepAfter has nothing left to remove.
                sleepRunnable = null;
                SleepTimer.setSetting(preferences, 0);
                // Listeners hear of the timer's end once: through stop() while something plays.
                if (isPlaying()) {
                    stop();
                } else {
                    notifyListeners();
                }
            };
            // Long arithmetic: for example, 15 minutes gives 900000 ms.
            handler.postDelayed(sleepRunnable, minutes * DateUtils.MINUTE_IN_MILLIS);
        }
    }
}
