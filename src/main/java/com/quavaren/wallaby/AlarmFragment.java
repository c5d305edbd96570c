/*
 * Shows and edits one alarm: time, repeat days, sound and on/off. newInstance packs the feature
 * and a sound list into arguments. onCreate unpacks them, appends the feature's extra audio to a
 * copy of the list and picks a default sound. The view colours itself from the feature. Each row
 * opens a child dialog whose callback writes to AlarmManager and then calls updateAlarmDisplay,
 * which rereads every value from the manager. The host context must implement
 * EventTrackerInterface, because switching the alarm on logs an event.
 */
package com.quavaren.wallaby;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.quavaren.wallaby.data.AlarmAudio;
import com.quavaren.wallaby.databinding.FragmentAlarmBinding;
import com.quavaren.wallaby.feature.Alarm;
import com.quavaren.wallaby.feature.FeatureColors;
import com.jacobsmedia.view.ListDialogFragment;
import com.jacobsmedia.view.TimePickerFragment;
import com.sagacom.theriver981.R;

import java.util.ArrayList;
import java.util.List;

public class AlarmFragment extends Fragment implements TimePickerFragment.TimePickerFragmentListener, ListDialogFragment.ListDialogFragmentMultiChoiceListener, ListDialogFragment.ListDialogFragmentListener {

    public EventTrackerInterface _eventTracker;
    public AlarmManager _alarmManager;
    public Alarm _feature;
    /**
     * The sounds passed in, followed by the feature's additional audio; positions match
     * _soundNames and the sound dialog's rows.
     */
    public ArrayList<AlarmAudio> _sounds;
    /**
     * Read by the same index 0 to 6 that isAlarmActiveOnDay takes.
     */
    public String[] _dayNames;
    public String[] _soundNames;
    /**
     * Stays null only when no sound is stored and _sounds is empty.
     */
    public AlarmAudio _sound;
    /**
     * Null between onDestroyView and the next onCreateView; updateAlarmDisplay and toggleAlarm
     * dereference it without a check.
     */
    public FragmentAlarmBinding binding;

    public AlarmFragment() {
        // default
    }

    public static AlarmFragment newInstance(final Alarm alarm, final ArrayList<AlarmAudio> sounds) {
        final AlarmFragment fragment = new AlarmFragment();
        final Bundle args = new Bundle(2);
        // These keys must match the ones onCreate reads back.
        args.putParcelable("com.quavaren.wallaby.feature", alarm);
        args.putParcelableArrayList("com.quavaren.wallaby.Streams", sounds);
        fragment.setArguments(args);
        return fragment;
    }

    public void doSetRepeat() {
        // One flag per day index 0 to 6 pre-checks the dialog; the checked items come back as
        // indices in onListItemsSelected.
        final boolean[] daysOfWeek = new boolean[7];
        for (int i = 0; i < daysOfWeek.length; i++) {
            daysOfWeek[i] = _alarmManager.isAlarmActiveOnDay(i);
        }
        final ListDialogFragment dialog = ListDialogFragment.newMultiChoiceInstance(R.string.feature_alarm_repeat,
                getResources().getStringArray(R.array.feature_alarm_repeat_options), daysOfWeek, true);
        dialog.setListDialogFragmentMultiChoiceListener(this);
        dialog.show(getChildFragmentManager(), "dialog");
    }

    public void doSetSound() {
        // The chosen row index is resolved through _sounds in onListItemSelected, so the two
        // arrays must keep the same order.
        final ListDialogFragment dialog = ListDialogFragment.newInstance(R.string.feature_alarm_sound, _soundNames, true);
        dialog.setListDialogFragmentListener(this);
        dialog.show(getChildFragmentManager(), "dialog");
    }

    public void doSetTime() {
        // The picker opens at the stored hour and minute, and onTimeSet stores the result.
        final TimePickerFragment dialog = TimePickerFragment.newInstance(R.string.feature_alarm_set_time,
                _alarmManager.getAlarmHour(), _alarmManager.getAlarmMinutes());
        dialog.setTimePickerFragmentListener(this);
        dialog.show(getChildFragmentManager(), "dialog");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The cast fails early if the host does not implement the tracker, and the error is
            // rethrown with a clearer message.
            _eventTracker = (EventTrackerInterface) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context + " must implement EventTrackerInterface");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _alarmManager = new AlarmManager(requireContext());
        _dayNames = getResources().getStringArray(R.array.feature_alarm_days_of_week);

        final Bundle args = getArguments();
        // Arguments are required, so the fragment must be built through newInstance.
        if (args == null) {
            throw new IllegalArgumentException("missing args");
        }
        _feature = args.getParcelable("com.quavaren.wallaby.feature");

        _sounds = args.getParcelableArrayList("com.quavaren.wallaby.Streams");
        // A copy, so the extra audio below is not added to the caller's list.
        _sounds = _sounds == null ? new ArrayList<>() : new ArrayList<>(_sounds);
        // Requires the feature parcelable; if it is absent, this line throws.
        _sounds.addAll(_feature.getAdditionalAudio());

        _soundNames = new String[_sounds.size()];
        for (int i = 0; i < _soundNames.length; i++) {
            _soundNames[i] = _sounds.get(i).name;
        }

        _sound = _alarmManager.getSound();
        // With no stored sound, the first entry is chosen and also saved, so the stored value and
        // the display agree. An empty list leaves _sound null, and the sound value is then never
        // set.
        if (_sound == null && _sounds.size() > 0) {
            _sound = _sounds.get(0);
            _alarmManager.setSound(_sound);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentAlarmBinding.inflate(inflater, container, false);
        View view = binding.getRoot();
        // Returning true for every touch consumes it on this background view, so it is not passed
        // on.
        view.setOnTouchListener((v, event) -> true);

        final int defaultColor = _feature.getForegroundColor();
        view.setBackgroundColor(_feature.getBackgroundColor());

        binding.alarmTimeValue.setTextColor(defaultColor);
        binding.alarmRepeatValue.setTextColor(defaultColor);
        binding.alarmSoundValue.setTextColor(defaultColor);
        binding.alarmToggleButton.setColors(_feature.getColors());

        binding.alarmTimeLabel.setTextColor(defaultColor);
        binding.alarmRepeatLabel.setTextColor(defaultColor);
        binding.alarmSoundLabel.setTextColor(defaultColor);
        binding.alarmAlarmLabel.setTextColor(defaultColor);

        binding.alarmTimeContainer.setOnClickListener(v -> doSetTime());
        binding.alarmRepeatContainer.setOnClickListener(v -> doSetRepeat());
        binding.alarmSoundContainer.setOnClickListener(v -> doSetSound());

        // A single border colour derived from the foreground colour is applied to all four
        // dividers.
        final int dividerColor = FeatureColors.createBorderColor(defaultColor);
        view.findViewById(R.id.alarmDivider1).setBackgroundColor(dividerColor);
        view.findViewById(R.id.alarmDivider2).setBackgroundColor(dividerColor);
        view.findViewById(R.id.alarmDivider3).setBackgroundColor(dividerColor);
        view.findViewById(R.id.alarmDivider4).setBackgroundColor(dividerColor);

        updateAlarmDisplay();
        // Registered after the first display, so showing the stored state sets nothing.
        binding.alarmToggleButton.setOnCheckedChangeListener((buttonView, isChecked) -> toggleAlarm(isChecked));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onListItemSelected(ListDialogFragment dialog, final int which) {
        _sound = _sounds.get(which);
        _alarmManager.setSound(_sound);
        updateAlarmDisplay();
    }

    @Override
    public void onListItemsSelected(ListDialogFragment dialog, List<Integer> items) {
        _alarmManager.setAlarmActiveDays(items);
        updateAlarmDisplay();
    }

    @Override
    public void onTimeSet(int hour, int minute) {
        _alarmManager.setAlarmTime(hour, minute);
        updateAlarmDisplay();
    }

    public void toggleAlarm(final boolean isChecked) {
        // setAlarmEnabled reports whether enabling worked. On failure, the switch is put back to
        // off. Turning the alarm off logs nothing.
        final boolean success = _alarmManager.setAlarmEnabled(isChecked);
        if (success && isChecked) {
            final int hour = _alarmManager.getAlarmHour();
            final String hourRange;
            // The hour (0 to 23) is bucketed into six-hour ranges for the event; for example, 14
            // gives "12pm - 6pm" and 5 gives "12am - 6am".
            if (hour < 6) {
                hourRange = "12am - 6am";
            } else if (hour < 12) {
                hourRange = "6am - 12pm";
            } else if (hour < 18) {
                hourRange = "12pm - 6pm";
            } else {
                hourRange = "6pm - 12am";
            }
            _eventTracker.logEvent(EventTrackerInterface.EventType.ALARM_SET, hourRange);
        } else if (isChecked) {
            binding.alarmToggleButton.setChecked(false);
        }
    }

    public final void updateAlarmDisplay() {
        binding.alarmToggleButton.setChecked(_alarmManager.isAlarmEnabled());
        binding.alarmTimeValue.setText(_alarmManager.getAlarmTimeString());

        // Collects the active day names and tracks three flags. everyDay survives only if all
        // seven days are active. weekdays survives only if indices 1 to 5 are active and 0 and 6
        // are not. weekends survives only if 0 and 6 are active and 1 to 5 are not. For example,
        // days 1 to 5 active gives the weekdays text. No active days clears all three flags and
        // reaches the "never" case.
        final List<String> activeDays = new ArrayList<>(6);
        boolean everyDay = true;
        boolean weekdays = true;
        boolean weekends = true;
        // the first and last day of the week (indices 0 and 6) are the weekend
        for (int i = 0; i < 7; i++) {
            if (_alarmManager.isAlarmActiveOnDay(i)) {
                activeDays.add(_dayNames[i]);
                if (i == 0 || i == 6) {
                    weekdays = false;
                } else {
                    weekends = false;
                }
            } else if (i == 0 || i == 6) {
                everyDay = false;
                weekends = false;
            } else {
                everyDay = false;
                weekdays = false;
            }
        }
        if (everyDay) {
            binding.alarmRepeatValue.setText(R.string.feature_alarm_every_day);
        } else if (weekdays) {
            binding.alarmRepeatValue.setText(R.string.feature_alarm_weekdays);
        } else if (weekends) {
            binding.alarmRepeatValue.setText(R.string.feature_alarm_weekends);
        } else {
            switch (activeDays.size()) {
                case 0:
                    binding.alarmRepeatValue.setText(R.string.feature_alarm_repeat_never);
                    break;

                case 1:
                    binding.alarmRepeatValue.setText(getString(R.string.feature_alarm_one_day_format, activeDays.get(0)));
                    break;

                case 2:
                    binding.alarmRepeatValue.setText(getString(R.string.feature_alarm_two_days_format, activeDays.get(0), activeDays.get(1)));
                    break;

                default:
                    // Three or more days are shortened to their first three characters and joined
                    // with ", ", so Monday, Wednesday and Friday show as "Mon, Wed, Fri". Each day
                    // name must have at least three characters, or substring throws.
                    final StringBuilder builder = new StringBuilder(activeDays.get(0).substring(0, 3));
                    for (int i = 1; i < activeDays.size(); i++) {
                        builder.append(", ").append(activeDays.get(i).substring(0, 3));
                    }
                    binding.alarmRepeatValue.setText(builder.toString());
            }
        }

        if (_sound != null) {
            binding.alarmSoundValue.setText(_sound.name);
        }
    }
}
