/*
 * Tests the alarm screen and its scheduling under Robolectric. setUp starts push, resets the
 * shared player, clears the static wake lock, launches the main activity and takes the alarm
 * fragment from the fullscreen container. Tests drive the fragment's callbacks and toggle, then
 * read its bound text views, the shadow system alarm manager, the EventTracker log and the started
 * activities. A fresh AlarmManager from this package reads the same stored settings the fragment
 * writes, so tests use it to seed or check state.
 */
package com.quavaren.wallaby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.test.core.app.ApplicationProvider;

import com.jacobsmedia.view.ListDialogFragment;
import com.quavaren.TestSupport;
import com.sagacom.theriver981.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.util.DataSource;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AlarmTest {

    private Context context;
    private MainCommonActivity activity;
    private AlarmFragment alarm;

    @Before
    public void setUp() throws Exception {
        context = ApplicationProvider.getApplicationContext();
        TestSupport.startPush(context, "http://localhost:1/");
        TestSupport.resetPlayer();
        // The wake lock is held in a static field, so clearing it keeps a lock from one test out
        // of the next.
        AlarmReceiver.AlarmWakeLock.__wakeLock = null;
        activity = TestSupport.launch(TestSupport.readConfig(context));
        alarm = (AlarmFragment) activity.getSupportFragmentManager().findFragmentById(R.id.mainFullscreenContent);
    }

    /**
     * Passes day indexes straight to the fragment's list callback and returns the repeat label; 0
     * is Sunday and 6 Saturday, the same as Calendar DAY_OF_WEEK minus one used below.
     */
    private String repeatFor(Integer... days) {
        alarm.onListItemsSelected(null, Arrays.asList(days));
        return alarm.binding.alarmRepeatValue.getText().toString();
    }

    @Test
    public void timeDaysAndSoundShowAsChosen() {
        // 18:30 in 24-hour time shows as 6:30 PM.
        alarm.onTimeSet(18, 30);
        assertEquals("6:30 PM", alarm.binding.alarmTimeValue.getText().toString());
        assertEquals("Every day", repeatFor(0, 1, 2, 3, 4, 5, 6));
        assertEquals("Weekdays", repeatFor(1, 2, 3, 4, 5));
        assertEquals("Weekends", repeatFor(0, 6));
        assertEquals("Never", repeatFor());
        assertEquals("Every Tuesday", repeatFor(2));
        assertEquals("Monday and Wednesday", repeatFor(1, 3));
        // One day gives "Every" plus its name, two days give full names joined by "and", and three
        // days that form no named set give short names joined by commas.
        assertEquals("Sun, Wed, Fri", repeatFor(0, 3, 5));
        assertEquals("The River 98.1", alarm.binding.alarmSoundValue.getText().toString());
        // Selecting sound index 1 both updates the label and stores the choice, since a new
        // AlarmManager reads the same name back.
        alarm.onListItemSelected(null, 1);
        assertEquals("Morning show", alarm.binding.alarmSoundValue.getText().toString());
        assertEquals("Morning show", new AlarmManager(context).getSound().name);
    }

    @Test
    public void theRepeatDialogShowsTheDaysAndSetsThem() {
        // Tuesday is set first so the dialog opens with row 2 checked; clicking row 4 adds
        // Thursday, and the positive button applies both.
        repeatFor(2);
        alarm.binding.alarmRepeatContainer.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final ListDialogFragment dialog = (ListDialogFragment) alarm.getChildFragmentManager().findFragmentByTag("dialog");
        final ListView list = ((AlertDialog) dialog.getDialog()).getListView();
        assertTrue(list.isItemChecked(2));
        shadowOf(list).performItemClick(4);
        ((AlertDialog) dialog.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Tuesday and Thursday", alarm.binding.alarmRepeatValue.getText().toString());
    }

    @Test
    public void turningTheAlarmOnSchedulesItsNextTimeAndOffCancelsIt() {
        final ShadowAlarmManager alarms = shadowOf((android.app.AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        // When exact alarms are not allowed, turning the toggle on is refused: the button falls
        // back to unchecked and nothing is scheduled.
        ShadowAlarmManager.setCanScheduleExactAlarms(false);
        alarm.binding.alarmToggleButton.setChecked(true);
        assertFalse(alarm.binding.alarmToggleButton.isChecked());
        assertNull(alarms.peekNextScheduledAlarm());

        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        // The expected trigger is two days ahead at 07:00:00.000; repeating only on that weekday
        // makes it the next time, so a Monday run repeats on Wednesday and expects Wednesday
        // 07:00.
        final Calendar expected = Calendar.getInstance();
        expected.add(Calendar.DAY_OF_MONTH, 2);
        expected.set(Calendar.HOUR_OF_DAY, 7);
        expected.set(Calendar.MINUTE, 0);
        expected.set(Calendar.SECOND, 0);
        expected.set(Calendar.MILLISECOND, 0);
        repeatFor(expected.get(Calendar.DAY_OF_WEEK) - 1);
        alarm.binding.alarmToggleButton.setChecked(true);
        assertEquals(expected.getTimeInMillis(), alarms.peekNextScheduledAlarm().triggerAtTime);
        // The default 7:00 time is logged in the "6am - 12pm" bucket under the EventTracker tag.
        assertTrue(ShadowLog.getLogsForTag("EventTracker").stream().anyMatch(log -> log.msg.equals("ALARM_SET: 6am - 12pm")));

        // Changing the time while the alarm is on reschedules it, so 9:15 on the same day replaces
        // the 7:00 trigger.
        alarm.onTimeSet(9, 15);
        expected.set(Calendar.HOUR_OF_DAY, 9);
        expected.set(Calendar.MINUTE, 15);
        assertEquals(expected.getTimeInMillis(), alarms.peekNextScheduledAlarm().triggerAtTime);

        alarm.binding.alarmToggleButton.setChecked(false);
        assertNull(alarms.peekNextScheduledAlarm());
    }

    @Test
    public void openingTheScreenOfAnAlarmThatIsOnSetsNothing() throws Exception {
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        // The alarm is switched on before the screen opens and the log is cleared, so the launch
        // can be checked for showing the toggle on without logging ALARM_SET again.
        new AlarmManager(context).setAlarmEnabled(true);
        ShadowLog.clear();
        alarm = (AlarmFragment) TestSupport.launch(TestSupport.readConfig(context)).getSupportFragmentManager()
                .findFragmentById(R.id.mainFullscreenContent);
        assertTrue(alarm.binding.alarmToggleButton.isChecked());
        assertTrue(ShadowLog.getLogsForTag("EventTracker").isEmpty());
    }

    @Test
    public void theAlarmWakesTheDevicePlaysAndLetsGo() {
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        final AlarmManager settings = new AlarmManager(context);
        settings.setAlarmEnabled(true);
        // Registering the stream with a one-hour duration lets the shadow media player prepare and
        // play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://localhost:8183/stream.mp3"), new ShadowMediaPlayer.MediaInfo(3600000, 0));

        // With no repeat days, the alarm fires once: the receiver takes a wake lock, switches the
        // alarm off and starts an activity flagged with EXTRA_ALARM.
        new AlarmReceiver().onReceive(context, new Intent());
        final PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(wakeLock.isHeld());
        assertFalse(settings.isAlarmEnabled());
        final Intent started = shadowOf((android.app.Application) context).getNextStartedActivity();
        assertTrue(started.getBooleanExtra(AlarmReceiver.EXTRA_ALARM, false));

        // Opening that intent starts the stream and releases the wake lock, leaving the static
        // field null.
        Robolectric.buildActivity(MainCommonActivity.class, started).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://localhost:8183/stream.mp3", StreamPlayer.getInstance().url);
        assertTrue(StreamPlayer.getInstance().mediaPlayer.isPlaying());
        assertFalse(wakeLock.isHeld());
        assertNull(AlarmReceiver.AlarmWakeLock.__wakeLock);
    }

    @Test
    public void aRepeatingAlarmTakesItsNextDayWhenItGoesOff() {
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        final AlarmManager settings = new AlarmManager(context);
        // Repeating on today's weekday keeps the alarm on after it fires, with a new trigger set
        // after now.
        settings.setAlarmActiveDays(Collections.singletonList(Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1));
        settings.setAlarmEnabled(true);
        new AlarmReceiver().onReceive(context, new Intent());
        assertTrue(settings.isAlarmEnabled());
        final long next = shadowOf((android.app.AlarmManager) context.getSystemService(Context.ALARM_SERVICE))
                .peekNextScheduledAlarm().triggerAtTime;
        assertTrue(next > System.currentTimeMillis());
        // Seven days is 7 × 24 × 3600 × 1000 = 604,800,000 ms, computed as long because of the
        // trailing L.
        assertTrue(next - System.currentTimeMillis() <= 7 * 24 * 3600 * 1000L);
    }
}
