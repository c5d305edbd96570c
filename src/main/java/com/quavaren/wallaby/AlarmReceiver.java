package com.quavaren.wallaby;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.text.format.DateUtils;

/**
 * The alarm going off: keeps the device awake, schedules the next repeat and opens the main
 * activity to play the sound; the activity lets the wake lock go.
 */
public class AlarmReceiver extends BroadcastReceiver {

    public static final String EXTRA_ALARM = "com.quavaren.wallaby.ALARM";

    public static final class AlarmWakeLock {
        public static PowerManager.WakeLock __wakeLock;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // Not reference counted: the lock's own timeout may have released it before the activity does.
        if (AlarmWakeLock.__wakeLock == null || !AlarmWakeLock.__wakeLock.isHeld()) {
            AlarmWakeLock.__wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "wallaby:alarm");
            AlarmWakeLock.__wakeLock.setReferenceCounted(false);
            // The one-minute timeout frees the device even if the activity never releases the
            // lock.
            AlarmWakeLock.__wakeLock.acquire(DateUtils.MINUTE_IN_MILLIS);
        }
        new AlarmManager(context).onAlarmFired();
        // NEW_TASK is needed to start an activity from a receiver. SINGLE_TOP with CLEAR_TOP
        // reuses a running instance, which gets the intent in onNewIntent.
        context.startActivity(new Intent(context, MainCommonActivity.class)
                .putExtra(EXTRA_ALARM, true)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }
}
