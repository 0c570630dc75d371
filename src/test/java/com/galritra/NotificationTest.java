/*
 * Tests local notifications made through NotificationWrapper.addNotification. Each call schedules
 * an alarm about a minute ahead, keyed by notificationId. The test delivers the fired alarms to
 * NotificationWrapper.onReceive itself, and they stack into one notification listing every
 * message. Tapping it carries the joined payloads into the activity, which posts them to the game
 * once. It then empties the stored message and data and clears the notifications and alarms.
 */
package com.galritra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Arrays;
import java.util.Hashtable;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

public class NotificationTest extends GameTest {
	private static void add(String id, String payload, String msg) {
		Hashtable<String, String> dict = new Hashtable<String, String>();
		// The assertion allows 1000 ms either side of now plus 60000, so 59.6 s (59600 ms) passes
		// whether the wrapper uses the fraction or rounds it.
		dict.put("secsFromNow", "59.6");
		dict.put("payload", payload);
		dict.put("msg", msg);
		dict.put("sound", "yes");
		dict.put("notificationId", id);
		NotificationWrapper.addNotification(dict);
	}

	@Test
	public void alarmsStackIntoOneNotificationWhoseTapReachesTheGame() {
		PlatformActivity activity = start();
		AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		long now = System.currentTimeMillis();
		add("1", "p1", "m1");
		add("2", "p2", "m2");
		assertEquals(2, shadowOf(alarms).getScheduledAlarms().size());
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
			assertTrue(Math.abs(alarm.triggerAtTime - now - 60000) < 1000);
			// Scheduled alarms never fire on their own under the shadow. Each saved broadcast
			// intent goes to a new receiver in the order it was scheduled, which is why the lines
			// read m1 then m2.
			new NotificationWrapper().onReceive(activity, shadowOf(alarm.operation).getSavedIntent());
		}

		assertEquals(1, shadowOf(notifications).getAllNotifications().size());
		Notification shown = shadowOf(notifications).getNotification(1);
		assertEquals(Arrays.asList("m1", "m2"),
				Arrays.asList(shown.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES)));
		assertEquals("Galritra", shown.extras.getString(Notification.EXTRA_TITLE));
		assertTrue(shown.sound.toString().endsWith("/" + R.raw.notification));
		Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
		assertEquals("[p1,p2]", tap.getStringExtra(NotificationWrapper.NOTIFICATION_DATA));

		// A tapped notification reaches a running activity as a new intent between pause and
		// resume. The idle afterwards lets queued work run before the checks.
		controller.pause().newIntent(tap).resume();
		idleFor(600);
		assertEquals(Arrays.asList("[p1,p2]"), posted("applicationdidReceiveLocalNotification"));
		SharedPreferences prefs = activity.getSharedPreferences("PLATFORM_PREFS", Context.MODE_PRIVATE);
		// The stored message and data are expected as empty strings rather than removed, because
		// getString with a null default would return null for a missing key.
		assertEquals("", prefs.getString(NotificationWrapper.NOTIFICATION_MSG, null));
		assertEquals("", prefs.getString(NotificationWrapper.NOTIFICATION_DATA, null));
		assertEquals(0, shadowOf(notifications).getAllNotifications().size());
		assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());

		// The tap's data reaches the game once, not again on each later resume.
		controller.pause().resume();
		idleFor(600);
		assertEquals(1, posted("applicationdidReceiveLocalNotification").size());
	}

	@Test
	public void addingAgainWithTheSameIdReplacesTheAlarm() {
		PlatformActivity activity = start();
		AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		add("7", "p1", "m1");
		add("7", "p2", "m2");
		// Two adds with the same id leave one alarm, and its intent holds the later payload, so a
		// repeated notificationId replaces the alarm rather than adding one.
		assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
		Intent fired = shadowOf(shadowOf(alarms).getScheduledAlarms().get(0).operation).getSavedIntent();
		assertEquals("p2", fired.getStringExtra(NotificationWrapper.NOTIFICATION_DATA));
	}
}
