/*
 * Releases the wake lock stored in AlarmReceiver.AlarmWakeLock, if one is held, and clears the
 * field so it is not released twice.
 */
package com.quavaren.wallaby;

import android.os.PowerManager;

public final class AlarmWakeLockRelease implements Runnable {
    @Override // java.lang.Runnable
    public final void run() {
        PowerManager.WakeLock wakeLock = AlarmReceiver.AlarmWakeLock.__wakeLock;
        if (wakeLock != null) {
            wakeLock.release();
            AlarmReceiver.AlarmWakeLock.__wakeLock = null;
        }
    }
}
