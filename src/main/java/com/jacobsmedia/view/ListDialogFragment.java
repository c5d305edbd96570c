/*
 * Shows a titled list whose items and mode come from the arguments. A null checked array gives a
 * single-choice list, where a tap reports the tapped position to _listener. Otherwise each row has
 * a checkbox backed by _checked: toggles update that array, and OK scans it into the checked
 * positions for _multiChoiceListener. onSaveInstanceState saves _checked and onCreateDialog reads
 * it back, so the ticks survive recreation.
 */
package com.jacobsmedia.view;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * A titled list: one tap chooses an item, or, as a multi-choice list, OK hands on the positions
 * that are checked.
 */
public class ListDialogFragment extends DialogFragment {

    public interface ListDialogFragmentListener {
        void onListItemSelected(ListDialogFragment dialog, int which);
    }

    public interface ListDialogFragmentMultiChoiceListener {
        void onListItemsSelected(ListDialogFragment dialog, List<Integer> items);
    }

    public ListDialogFragmentListener _listener;
    public ListDialogFragmentMultiChoiceListener _multiChoiceListener;
    public boolean[] _checked;

    public static ListDialogFragment newInstance(int titleId, String[] items, boolean showCancel) {
        // Passes null for checked, which selects single-choice mode.
        return newMultiChoiceInstance(titleId, items, null, showCancel);
    }

    /**
     * With checked null the list is single-choice.
     */
    public static ListDialogFragment newMultiChoiceInstance(int titleId, String[] items, boolean[] checked, boolean showCancel) {
        final Bundle args = new Bundle(4);
        args.putInt("titleId", titleId);
        args.putStringArray("items", items);
        args.putBooleanArray("checked", checked);
        args.putBoolean("showCancel", showCancel);
        final ListDialogFragment fragment = new ListDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setListDialogFragmentListener(ListDialogFragmentListener listener) {
        _listener = listener;
    }

    public void setListDialogFragmentMultiChoiceListener(ListDialogFragmentMultiChoiceListener listener) {
        _multiChoiceListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Bundle args = requireArguments();
        final String[] items = args.getStringArray("items");
        final AlertDialog.Builder builder = new AlertDialog.Builder(requireContext()).setTitle(args.getInt("titleId"));
        // Saved state wins over the arguments, so ticks made before a rotation aren't reset to the
        // initial ones; for a single-choice list both hold null, which keeps that mode.
        _checked = savedInstanceState != null ? savedInstanceState.getBooleanArray("checked") : args.getBooleanArray("checked");
        if (_checked == null) {
            // The builder's plain item list closes the dialog after a tap and passes which, the
            // tapped position.
            builder.setItems(items, (dialog, which) -> {
                if (_listener != null) {
                    _listener.onListItemSelected(this, which);
                }
            });
        } else {
            // Writing each toggle into the array keeps _checked matching the screen, and both the
            // OK handler and onSaveInstanceState read it.
            builder.setMultiChoiceItems(items, _checked, (dialog, which, isChecked) -> _checked[which] = isChecked);
            builder.setPositiveButton(android.R.string.ok, (dialog, which) -> {
                final List<Integer> selected = new ArrayList<>();
                // Collects positions in ascending order, e.g. {true, false, true} gives [0, 2];
                // with nothing checked the empty list is still passed on.
                for (int i = 0; i < _checked.length; i++) {
                    if (_checked[i]) {
                        selected.add(i);
                    }
                }
                if (_multiChoiceListener != null) {
                    _multiChoiceListener.onListItemsSelected(this, selected);
                }
            });
        }
        if (args.getBoolean("showCancel")) {
            // With a null listener, Cancel only dismisses the dialog and tells neither listener.
            builder.setNegativeButton(android.R.string.cancel, null);
        }
        return builder.create();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Null in single-choice mode, which onCreateDialog reads back as single-choice.
        outState.putBooleanArray("checked", _checked);
    }
}
