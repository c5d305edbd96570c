/*
 * Builds a message dialog from values stored in its arguments, so the system can rebuild it from
 * them. The factories store either resource ids or strings, and onCreateDialog uses whichever was
 * given. Button presses go to a listener held in a plain field set through
 * setAlertDialogFragmentListener, and each click checks that field for null first.
 */
package com.jacobsmedia.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * A titled message with an OK button, and a Cancel button when asked for. The listener hears
 * which button was pressed.
 */
public class AlertDialogFragment extends DialogFragment {

    public interface AlertDialogFragmentCallbacks {
        void onPositiveButtonClick(DialogInterface dialog);

        void onNegativeButtonClick(DialogInterface dialog);
    }

    /**
     * Lives only in this instance and not in the arguments, so a fragment the system recreates has
     * it null until the host sets it again.
     */
    public AlertDialogFragmentCallbacks _listener;

    public static AlertDialogFragment newInstance(int messageId, boolean showCancel) {
        // A titleId of 0 means no title: onCreateDialog skips it, and no title string is stored.
        return newInstance(0, messageId, showCancel);
    }

    public static AlertDialogFragment newInstance(int titleId, int messageId, boolean showCancel) {
        final Bundle args = new Bundle(3);
        args.putInt("titleId", titleId);
        args.putInt("messageId", messageId);
        args.putBoolean("showCancel", showCancel);
        final AlertDialogFragment fragment = new AlertDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static AlertDialogFragment newInstance(String title, String message, boolean showCancel) {
        final Bundle args = new Bundle(3);
        args.putString("title", title);
        args.putString("message", message);
        args.putBoolean("showCancel", showCancel);
        final AlertDialogFragment fragment = new AlertDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setAlertDialogFragmentListener(AlertDialogFragmentCallbacks listener) {
        _listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Bundle args = requireArguments();
        final AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        // Ids win over strings. The string factory stores no ids, and getInt returns 0 for an
        // absent key, so it falls through to the strings; a null title string leaves the dialog
        // untitled.
        if (args.getInt("titleId") != 0) {
            builder.setTitle(args.getInt("titleId"));
        } else if (args.getString("title") != null) {
            builder.setTitle(args.getString("title"));
        }
        // The message is chosen the same way: with messageId 0 the message string is used, even if
        // it is null.
        if (args.getInt("messageId") != 0) {
            builder.setMessage(args.getInt("messageId"));
        } else {
            builder.setMessage(args.getString("message"));
        }
        builder.setPositiveButton(android.R.string.ok, (dialog, which) -> {
            if (_listener != null) {
                _listener.onPositiveButtonClick(dialog);
            }
        });
        // Without the flag there is only OK; back or a touch outside still dismisses the dialog
        // without calling the listener.
        if (args.getBoolean("showCancel")) {
            builder.setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                if (_listener != null) {
                    _listener.onNegativeButtonClick(dialog);
                }
            });
        }
        return builder.create();
    }
}
