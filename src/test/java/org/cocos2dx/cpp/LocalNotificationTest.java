/*
 * Checks local notifications: creating a channel, scheduling one through AlarmManager, and posting
 * it when the alarm fires only if the activity is not in the foreground. The activity is built and
 * resumed when the test instance is created, so each test starts in the foreground. The shadow
 * alarm manager lets a test fire a scheduled alarm at once instead of waiting.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSystem;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationTest {
	/**
	 * JUnit creates a new instance per test method, so each test gets its own resumed activity.
	 */
	private final ActivityController<DungeonActivity> controller = Robolectric.buildActivity(DungeonActivity.class).setup();
	private final DungeonActivity activity = controller.get();
	private final NotificationManager notifications = activity.getSystemService(NotificationManager.class);
	private final ShadowAlarmManager alarms = shadowOf(activity.getSystemService(AlarmManager.class));

	@Test
	public void scheduledNotificationIsPostedWhileInBackground() {
		LocalNotification.createChannel("daily");
		// The channel id is the given name with the app's package name and a dot in front of it.
		assertEquals("Reminders", notifications.getNotificationChannel("org.ixrivex.cpp.daily").getName());

		final long now = ShadowSystem.currentTimeMillis();
		// The delay is in seconds: 3600 gives a trigger 3,600,000 ms after now, and the 1000 ms
		// tolerance covers the time between reading now and scheduling.
		LocalNotification.show("Energy full", "Come back!", 7, 3600);
		final ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertEquals(now + 3600_000, alarm.getTriggerAtMs(), 1000);

		// Pausing takes the activity out of the foreground, which posting requires.
		controller.pause();
		alarms.fireAlarm(alarm);
		shadowOf(Looper.getMainLooper()).idle();

		final Notification posted = shadowOf(notifications).getNotification(7);
		assertEquals("org.ixrivex.cpp.daily", posted.getChannelId());
		assertEquals("Energy full", posted.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Come back!", posted.extras.getString(Notification.EXTRA_TEXT));
		// The small icon is the app's icon, and tapping the notification opens DungeonActivity.
		assertEquals(activity.getApplicationInfo().icon, posted.getSmallIcon().getResId());
		assertEquals(DungeonActivity.class.getName(), shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void nothingIsPostedWhileInForeground() {
		// The activity is still resumed, so firing the alarm posts nothing under id 7.
		LocalNotification.show("Energy full", "Come back!", 7, 60);
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		shadowOf(Looper.getMainLooper()).idle();

		assertNull(shadowOf(notifications).getNotification(7));
	}
}
