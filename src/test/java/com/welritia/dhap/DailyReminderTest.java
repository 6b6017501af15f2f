/*
 * Checks the reminder alarm that launch schedules and what firing it does, using Robolectric's
 * shadow alarm and notification managers. The alarm is fired twice. Right after launch it must
 * post exactly one notification. After Dashboard shows and that notification is cancelled, it must
 * post none. One alarm entry stays scheduled across both firings.
 */
package com.welritia.dhap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

/** The daily reminder: the start schedules it; it reminds of the bonus until the day's calls are made. */
public class DailyReminderTest extends AppTestBase {
    @Test
    public void reminderPostsTheBonusNotificationUntilTheDaysCallsAreMade() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        ShadowNotificationManager notifications = shadowOf(manager);
        host.launch();
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getScheduledAlarms().get(0);
        // The trigger time is read in the JVM's default time zone, so the hour check expects 11
        // local time.
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(11, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(AlarmManager.INTERVAL_HALF_DAY, alarm.getIntervalMs());

        // Firing runs the alarm's intent; the 200 ms run lets the queued work post the
        // notification before it is counted.
        alarms.fireAlarm(alarm);
        host.runFor(200);
        assertEquals(1, notifications.size());
        // The reminder is expected under notification id 1.
        Notification reminder = notifications.getNotification(1);
        assertEquals("Bluff Multiplayer", reminder.extras.getString(Notification.EXTRA_TITLE));
        assertTrue(reminder.extras.getCharSequence(Notification.EXTRA_TEXT).toString().contains("Daily Bonus"));
        assertEquals(MainActivity.class.getName(), shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());

        assertTrue(host.runUntil(() -> host.showing(Dashboard.class), 30000));
        // Cancelling clears the first notification so the count after the second firing reflects
        // only that firing; by then Dashboard has shown, which is what should stop the reminder.
        manager.cancelAll();
        assertEquals(1, alarms.getScheduledAlarms().size());
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        host.runFor(200);
        assertEquals(0, notifications.size());
    }
}
