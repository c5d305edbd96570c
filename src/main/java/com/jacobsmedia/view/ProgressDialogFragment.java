/*
 * Shows an indeterminate ProgressBar in an AlertDialog that has no buttons. The constructor turns
 * off cancelling, so back and outside touches leave the dialog up and only the host can dismiss
 * it.
 */
package com.jacobsmedia.view;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * A spinner that the user can't dismiss, shown while a request is out.
 */
public class ProgressDialogFragment extends DialogFragment {

    public ProgressDialogFragment() {
        setCancelable(false);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final ProgressBar progress = new ProgressBar(requireContext());
        // Converts 24 dp to pixels, e.g. 48 at density 2.0.
        final int padding = (int) (24 * getResources().getDisplayMetrics().density);
        progress.setPadding(padding, padding, padding, padding);
        return new AlertDialog.Builder(requireContext()).setView(progress).create();
    }
}
