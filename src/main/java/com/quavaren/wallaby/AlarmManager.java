package com.quavaren.wallaby;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.format.DateFormat;

import com.quavaren.wallaby.data.AlarmAudio;

import java.util.Calendar;
import java.util.List;

/**
 * The alarm clock's settings, kept in SharedPreferences: the time, the repeat days (0 for Sunday
 * to 6 for Saturday), the sound and whether it is on. While on, Android's AlarmManager holds the
 * next time for AlarmReceiver; with no repeat day the alarm goes off once.
 */
public class AlarmManager {

    public static final String PREFS = "com.quavaren.wallaby.ALARM";

    public final Context context;
    public final SharedPreferences preferences;

    public AlarmManager(Context context) {
        this.context = context.getApplicationContext();
        preferences = this.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public int getAlarmHour() {
        return preferences.getInt("hour", 7);
    }

    public int getAlarmMinutes() {
        return preferences.getInt("minute", 0);
    }

    public boolean isAlarmActiveOnDay(int day) {
        // Bit n stands for day n, so Monday and Friday give 2 + 32 = 34. The day must be 0 to 6.
        return (preferences.getInt("days", 0) & (1 << day)) != 0;
    }

    public boolean isAlarmEnabled() {
        return preferences.getBoolean("enabled", false);
    }

    /**
     * The time in the device's 12 or 24-hour format.
     */
    public String getAlarmTimeString() {
        final Calendar time = Calendar.getInstance();
        time.set(Calendar.HOUR_OF_DAY, getAlarmHour());
        time.set(Calendar.MINUTE, getAlarmMinutes());
        return DateFormat.getTimeFormat(context).format(time.getTime());
    }

    /**
     * Null until a sound has been chosen.
     */
    public AlarmAudio getSound() {
        final String name = preferences.getString("soundName", null);
        return name == null ? null : new AlarmAudio(name, preferences.getString("soundUrl", null));
    }

    public void setSound(AlarmAudio sound) {
        preferences.edit().putString("soundName", sound.name).putString("soundUrl", sound.url).apply();
    }

    public void setAlarmActiveDays(List<Integer> days) {
        int mask = 0;
        for (int day : days) {
            // Duplicate days are harmless; an empty list makes a one-time alarm.
            mask |= 1 << day;
        }
        preferences.edit().putInt("days", mask).apply();
        // apply() updates the in-memory values at once, so schedule() already sees the new days.
        rescheduleIfEnabled();
    }

    public void setAlarmTime(int hour, int minute) {
        preferences.edit().putInt("hour", hour).putInt("minute", minute).apply();
        rescheduleIfEnabled();
    }

    /**
     * Turning on schedules the next time and answers whether Android lets the app set exact
     * alarms; turning off cancels it.
     */
    public boolean setAlarmEnabled(boolean enabled) {
        // When exact alarms are not allowed, the stored state stays as it was.
        if (enabled && !schedule()) {
            return false;
        }
        if (!enabled) {
            // This matches the scheduled alarm because getAlarmIntent() always builds the same
            // PendingIntent.
            getSystemAlarmManager().cancel(getAlarmIntent());
        }
        preferences.edit().putBoolean("enabled", enabled).apply();
        return true;
    }

    private void rescheduleIfEnabled() {
        if (isAlarmEnabled()) {
            schedule();
        }
    }

    /**
     * Called when the alarm goes off: a repeating alarm takes its next day, a one-time alarm is
     * turned off.
     */
    public void onAlarmFired() {
        // Runs after the alarm time has passed, so a repeat lands on a later day and never in the
        // same minute.
        if (preferences.getInt("days", 0) == 0) {
            setAlarmEnabled(false);
        } else {
            schedule();
        }
    }

    /**
     * The first time after now at the alarm's hour and minute on one of its days, or on any day
     * when it repeats on none.
     */
    public Calendar getNextAlarmTime(Calendar now) {
        final Calendar next = (Calendar) now.clone();
        next.set(Calendar.HOUR_OF_DAY, getAlarmHour());
        next.set(Calendar.MINUTE, getAlarmMinutes());
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        // An alarm time equal to now counts as past. For example, an alarm at 07:00 on Monday and
        // Friday, checked at 08:00 on Wednesday, gives Thursday 07:00 and then Friday 07:00.
        if (!next.after(now)) {
            next.add(Calendar.DAY_OF_MONTH, 1);
        }
        if (preferences.getInt("days", 0) != 0) {
            // DAY_OF_WEEK starts at SUNDAY (1), so this yields 0 to 6; one of those bits must be
            // set or the loop never ends.
            while (!isAlarmActiveOnDay(next.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY)) {
                next.add(Calendar.DAY_OF_MONTH, 1);
            }
        }
        return next;
    }

    public boolean schedule() {
        final android.app.AlarmManager alarmManager = getSystemAlarmManager();
        // On Android 12 and later, setAlarmClock needs the exact-alarm permission; without it
        // nothing is scheduled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms()) {
            return false;
        }
        // Opened when the user taps the alarm clock that the system shows.
        final PendingIntent showIntent = PendingIntent.getActivity(context, 0,
                new Intent(context, MainCommonActivity.class), PendingIntent.FLAG_IMMUTABLE);
        alarmManager.setAlarmClock(new android.app.AlarmManager.AlarmClockInfo(
                getNextAlarmTime(Calendar.getInstance()).getTimeInMillis(), showIntent), getAlarmIntent());
        return true;
    }

    public PendingIntent getAlarmIntent() {
        // The request code and intent are the same every time, so a new setAlarmClock replaces the
        // previous alarm.
        return PendingIntent.getBroadcast(context, 0, new Intent(context, AlarmReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private android.app.AlarmManager getSystemAlarmManager() {
        return (android.app.AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }
}
