/*
 * Runs AlarmStartService the way the app does. A start intent carrying TASK_SCHEDULE registers the
 * default reminders with AlarmManager, and Robolectric's shadow reads back every scheduled alarm.
 * The first test replays the saved intent of the 8 o'clock alarm through a new service instance
 * and checks the one notification it posts. The second test taps the reminder switch on
 * PersonalHomeActivity, finds the AlarmStartService start that the click queued and runs it, which
 * leaves one alarm. Both tests store RemindStepToggle "1" for the user before scheduling.
 */
package com.fentatro.healthywalk.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.fentatro.healthywalk.R;
import com.fentatro.healthywalk.TestSupport;
import com.fentatro.healthywalk.dao.UsrCacheRepository;
import com.fentatro.healthywalk.ui.personal.PersonalHomeActivity;
import com.fentatro.healthywalk.util.SysConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Calendar;
import java.util.List;

/** Reminders: the launch's task 8208 schedules the seeded default alarms, each firing as a notification; the me page's switch cancels the walk reminders. */
@RunWith(RobolectricTestRunner.class)
public class AlarmStartServiceTest extends TestSupport {

	/**
	 * Builds, creates and starts a new service with the schedule task, then returns every alarm
	 * the shadow AlarmManager holds at that point.
	 */
	private List<ScheduledAlarm> schedule(Application app) {
		Intent task = new Intent(app, AlarmStartService.class).putExtra("task", AlarmStartService.TASK_SCHEDULE);
		Robolectric.buildService(AlarmStartService.class, task).create().startCommand(0, 1);
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
	}

	@Test
	public void seededAlarmsAreScheduledDailyAndFireAsNotifications() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		SysConfig.getConfig(app).setUserID("3");
		// The cache is keyed by the int user id 3, matching the string id set in SysConfig just
		// before.
		new UsrCacheRepository(app).putCacheValue(3, "RemindStepToggle", "1");
		List<ScheduledAlarm> alarms = schedule(app);
		// All three alarms repeat every INTERVAL_DAY, as the loop checks one by one.
		assertEquals(3, alarms.size());
		ScheduledAlarm morning = null;
		for (ScheduledAlarm alarm : alarms) {
			assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
			Calendar at = Calendar.getInstance();
			at.setTimeInMillis(alarm.getTriggerAtMs());
			// The alarm that triggers at hour 8 is kept for firing below. If none does, morning
			// stays null and the later shadowOf(morning.operation) throws.
			if (at.get(Calendar.HOUR_OF_DAY) == 8) {
				morning = alarm;
			}
			// the next time of day, within a day from now
			long ahead = alarm.getTriggerAtMs() - System.currentTimeMillis();
			assertEquals(true, ahead > 0 && ahead <= AlarmManager.INTERVAL_DAY);
		}

		// getSavedIntent returns the intent wrapped by the alarm's PendingIntent, so starting the
		// service with it reproduces the alarm's delivery.
		Intent fire = shadowOf(morning.operation).getSavedIntent();
		Robolectric.buildService(AlarmStartService.class, fire).create().startCommand(0, 2);
		List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications();
		assertEquals(1, shown.size());
		assertEquals("运动提醒", shadowOf(shown.get(0)).getContentTitle());
		assertEquals("该出去走走了", shadowOf(shown.get(0)).getContentText());
	}

	@Test
	public void walkRemindersSwitchedOffOnTheMePageAreCancelled() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		int uid = Integer.parseInt(signedIn("13790000001", "提醒")[0]);
		new UsrCacheRepository(app).putCacheValue(uid, "RemindStepToggle", "1");
		// All three alarms are scheduled before the switch is touched, so the cancellation below
		// is measured against a full set.
		assertEquals(3, schedule(app).size());

		Activity me = Robolectric.buildActivity(PersonalHomeActivity.class).setup().get();
		me.findViewById(R.id.c1_toggle).performClick();
		// The click may start other services first. The loop skips queued intents until it reaches
		// AlarmStartService; if none exists, getNextStartedService returns null and getComponent
		// throws.
		Intent task = shadowOf(app).getNextStartedService();
		while (!AlarmStartService.class.getName().equals(task.getComponent().getClassName())) {
			task = shadowOf(app).getNextStartedService();
		}
		Robolectric.buildService(AlarmStartService.class, task).create().startCommand(0, 2);
		List<ScheduledAlarm> alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
		// Only the 10 o'clock alarm remains, so the switch removed the other two.
		assertEquals(1, alarms.size());
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarms.get(0).getTriggerAtMs());
		assertEquals(10, at.get(Calendar.HOUR_OF_DAY));
	}
}
