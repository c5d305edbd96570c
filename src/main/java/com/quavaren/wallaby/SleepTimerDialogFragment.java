package com.quavaren.wallaby;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.quavaren.wallaby.feature.SleepTimer;
import com.sagacom.theriver981.R;

/**
 * Chooses the sleep timer: off, or the minutes after which the stream stops.
 */
public class SleepTimerDialogFragment extends DialogFragment {

    /**
     * The choices in list order; 0 means off. A stored value missing from this list leaves the
     * first row, off, checked.
     */
    public static final int[] MINUTES = {0, 15, 30, 60, 90};

    public interface SleepTimerDialogCloseListener {
        void onSleepTimerDialogClose(SleepTimerDialogFragment dialog);
    }

    public SleepTimerDialogCloseListener _listener;

    public void setSleepTimerDialogCloseListener(SleepTimerDialogCloseListener listener) {
        _listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final SharedPreferences preferences = requireContext().getSharedPreferences("settings", Context.MODE_PRIVATE);
        final String[] choices = new String[MINUTES.length];
        int checked = 0;
        for (int i = 0; i < MINUTES.length; i++) {
            choices[i] = MINUTES[i] == 0 ? getString(R.string.feature_sleep_timer_choice_off)
                    : getString(R.string.feature_sleep_timer_minutes_format, MINUTES[i]);
            // The row matching the stored setting is checked.
            if (MINUTES[i] == SleepTimer.getSetting(preferences)) {
                checked = i;
            }
        }
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.feature_sleep_timer_title)
                .setSingleChoiceItems(choices, checked, (dialog, which) -> {
                    // Store the choice first, then restart or cancel the running timer; picking 0
                    // cancels it.
                    SleepTimer.setSetting(preferences, MINUTES[which]);
                    StreamPlayer.getInstance().sleepAfter(preferences, MINUTES[which]);
                    // Dismissing runs onDismiss, which tells the listener.
                    dialog.dismiss();
                })
                .create();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs on every dismissal, whether a choice was made or the dialog was cancelled.
        if (_listener != null) {
            _listener.onSleepTimerDialogClose(this);
        }
    }
}
