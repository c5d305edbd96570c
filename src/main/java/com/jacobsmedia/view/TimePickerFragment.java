/*
 * Keeps the title id and the starting hour and minute in its arguments, so a recreated fragment
 * builds the same picker in onCreateDialog. The chosen time reaches _listener only when the user
 * confirms, with the hour from 0 to 23 in either display format; if no listener is set, the time
 * is dropped.
 */
package com.jacobsmedia.view;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

/**
 * A titled time picker in the device's 12 or 24-hour format; the listener gets the chosen time.
 */
public class TimePickerFragment extends DialogFragment {

    public interface TimePickerFragmentListener {
        void onTimeSet(int hour, int minute);
    }

    public TimePickerFragmentListener _listener;

    public static TimePickerFragment newInstance(int titleId, int hour, int minute) {
        final Bundle args = new Bundle(3);
        args.putInt("titleId", titleId);
        args.putInt("hour", hour);
        args.putInt("minute", minute);
        final TimePickerFragment fragment = new TimePickerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setTimePickerFragmentListener(TimePickerFragmentListener listener) {
        _listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Bundle args = requireArguments();
        // The 12 or 24-hour choice follows the device setting at the moment the dialog is built.
        final TimePickerDialog dialog = new TimePickerDialog(requireContext(), (view, hour, minute) -> {
            if (_listener != null) {
                _listener.onTimeSet(hour, minute);
            }
        }, args.getInt("hour"), args.getInt("minute"), DateFormat.is24HourFormat(requireContext()));
        dialog.setTitle(args.getInt("titleId"));
        return dialog;
    }
}
