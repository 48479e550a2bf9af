/*
 * Started service with two jobs, chosen by the "task" extra. TASK_SCHEDULE goes over every system
 * alarm type and its default alarms. A user alarm with the same ID overrides a default, and each
 * alarm gets a daily repeating AlarmManager entry or is cancelled. When one fires, its
 * PendingIntent starts this service again with TASK_NOTIFY, which posts a notification. pending()
 * links the two tasks: scheduling, cancelling and firing all use the same request code derived
 * from the alarm ID.
 */
package com.fentatro.healthywalk.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.fentatro.healthywalk.dao.UsrAlarmRepository;
import com.fentatro.healthywalk.dao.UsrCacheRepository;
import com.fentatro.healthywalk.db.DataHelper;
import com.fentatro.healthywalk.db.dao.SysAlarmDao;
import com.fentatro.healthywalk.db.dao.SysAlarmDefaultDao;
import com.fentatro.healthywalk.entity.SysAlarm;
import com.fentatro.healthywalk.entity.SysAlarmDefault;
import com.fentatro.healthywalk.entity.UsrAlarm;
import com.fentatro.healthywalk.util.DoNumberUtil;
import com.fentatro.healthywalk.util.SysConfig;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 提醒：task 8208 按用户闹钟（没有的用系统默认）每天定时；到点时发通知
 */
public class AlarmStartService extends Service {
	public static final int TASK_SCHEDULE = 8208;
	public static final int TASK_NOTIFY = 8209;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent or a missing extra gives task 0, which matches neither branch and does
		// nothing.
		int task = intent == null ? 0 : intent.getIntExtra("task", 0);
		if (task == TASK_SCHEDULE) {
			scheduleAlarms();
		} else if (task == TASK_NOTIFY) {
			notifyAlarm(intent.getIntExtra("alarmID", 0), intent.getStringExtra("title"), intent.getStringExtra("message"));
		}
		return START_NOT_STICKY;
	}

	private void scheduleAlarms() {
		int userSysID = SysConfig.getConfig(this).getUserID_();
		// Keyed by alarm ID; if the user has two alarms with one ID, the later one in the list
		// wins.
		Map<String, UsrAlarm> userAlarms = new HashMap<String, UsrAlarm>();
		for (UsrAlarm alarm : new UsrAlarmRepository(this).getAlarms(userSysID)) {
			userAlarms.put(alarm.getAlarmID(), alarm);
		}
		// The toggle counts as on unless the cached value is exactly "0", so a missing cache entry
		// leaves step reminders on.
		boolean remindStep = !"0".equals(new UsrCacheRepository(this).getCacheValue(userSysID, "RemindStepToggle"));
		SysAlarmDefaultDao defaultDao = new SysAlarmDefaultDao(DataHelper.getDataHelper(this).getSysAlarmDefaultDao());
		for (SysAlarm type : new SysAlarmDao(DataHelper.getDataHelper(this).getSysAlarmDao()).getAll()) {
			for (SysAlarmDefault def : defaultDao.getByTypeID(type.getAlarmType())) {
				UsrAlarm own = userAlarms.get(def.getAlarmID());
				// 关掉的提醒（运动提醒即类型 1 随"健走提醒"开关）：取消之前定的闹钟
				if (!remindStep && "1".equals(type.getAlarmType()) || own != null && !own.isAlarmStatus()) {
					alarmManager().cancel(pending(def.getAlarmID(), null, null));
				} else if (own == null) {
					schedule(def.getAlarmID(), def.getAlarmDefaultTime(), type.getAlarmName(), def.getAlarmMessage());
				} else {
					schedule(own.getAlarmID(), own.getAlarmTime(), type.getAlarmName(), own.getCustomAlarmMessage());
				}
			}
		}
	}

	/** 每天在 time 的时分重复 */
	private void schedule(String alarmID, Date time, String title, String message) {
		// A null time neither sets nor cancels anything, so an alarm set earlier for this ID
		// stays.
		if (time == null) {
			return;
		}
		Calendar at = Calendar.getInstance();
		Calendar clock = Calendar.getInstance();
		clock.setTime(time);
		at.set(Calendar.HOUR_OF_DAY, clock.get(Calendar.HOUR_OF_DAY));
		at.set(Calendar.MINUTE, clock.get(Calendar.MINUTE));
		at.set(Calendar.SECOND, 0);
		at.set(Calendar.MILLISECOND, 0);
		// Only the hour and minute of time are used. Example: at 09:30 with a time of 08:00,
		// today's 08:00 is not later than now, so the first firing is tomorrow at 08:00; an exact
		// match is also pushed a day.
		if (at.getTimeInMillis() <= System.currentTimeMillis()) {
			at.add(Calendar.DAY_OF_MONTH, 1);
		}
		// Setting an alarm for an existing PendingIntent replaces the earlier one in AlarmManager,
		// so rescheduling never stacks duplicates.
		alarmManager().setRepeating(AlarmManager.RTC_WAKEUP, at.getTimeInMillis(), AlarmManager.INTERVAL_DAY,
				pending(alarmID, title, message));
	}

	/** 提醒 alarmID 到点时的通知任务；同一 alarmID 总是同一个 PendingIntent */
	private PendingIntent pending(String alarmID, String title, String message) {
		// The same int serves as the request code and the notification ID. Two alarm IDs that
		// convert to the same int therefore share one PendingIntent and one notification.
		int id = DoNumberUtil.intNullDowith(alarmID);
		Intent fire = new Intent(this, AlarmStartService.class).putExtra("task", TASK_NOTIFY)
				.putExtra("alarmID", id).putExtra("title", title).putExtra("message", message);
		// FLAG_UPDATE_CURRENT puts these extras into the existing PendingIntent, so a changed
		// title or message reaches the next firing.
		return PendingIntent.getService(this, id, fire, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	private AlarmManager alarmManager() {
		return (AlarmManager) getSystemService(Context.ALARM_SERVICE);
	}

	private void notifyAlarm(int id, String title, String message) {
		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		// From API 26 a notification must name an existing channel; creating the channel again on
		// each call is allowed.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			nm.createNotificationChannel(new NotificationChannel("alarm", "提醒", NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(this, "alarm");
		} else {
			builder = new Notification.Builder(this);
		}
		builder.setSmallIcon(android.R.drawable.ic_popup_reminder).setContentTitle(title)
				.setContentText(message).setAutoCancel(true);
		// Posting with the alarm's ID replaces that alarm's previous notification instead of
		// adding another.
		nm.notify(id, builder.build());
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
