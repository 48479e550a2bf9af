/*
 * Counts steps in the background. onCreate registers StepCounter on the step counter sensor, or on
 * the step detector when there is none, at the rate from the saved Sensitive_adjustment pref. Each
 * onStepCounted call adds numSteps to today's total in the config. Outside a walk, it also adds
 * them to today's UsrSport record, which starts at midnight. A start intent carrying a
 * Sensitive_adjustment of 1–4 saves that value and re-registers at the new rate.
 */
package com.fentatro.healthywalk.step;

import android.app.Service;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.IBinder;

import com.fentatro.healthywalk.dao.SportService;
import com.fentatro.healthywalk.db.DataHelper;
import com.fentatro.healthywalk.db.dao.UsrSportDao;
import com.fentatro.healthywalk.entity.UsrSport;
import com.fentatro.healthywalk.util.BaseUtil;
import com.fentatro.healthywalk.util.DateUtil;
import com.fentatro.healthywalk.util.DoNumberUtil;
import com.fentatro.healthywalk.util.SysConfig;
import com.fentatro.healthywalk.util.constant.ConfigConstant;
import com.ralritra.util.PrefsUtil;
import com.ralritra.util.StepCounter;

import java.util.Date;

/**
 * 计步服务：StepCounter 监听计步传感器，每一步记入今天的步数（配置与当天的 UsrSport 记录）
 */
public class StepService extends Service implements StepListener {
	private SensorManager sensorManager;
	private StepCounter stepCounter;
	private SportService sportService;
	private UsrSportDao dayRecords;

	@Override
	public void onCreate() {
		super.onCreate();
		sportService = new SportService(this);
		dayRecords = new UsrSportDao(DataHelper.getDataHelper(this).getUsrSportDao());
		stepCounter = new StepCounter(this);
		stepCounter.addStepListener(this);
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		// With no saved pref the value is -1, which falls to the default branch and registers at
		// the GAME rate.
		registerSensor((Integer) PrefsUtil.getPref(this, "Sensitive_adjustment", -1));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		int mode = intent == null ? -1 : intent.getIntExtra("Sensitive_adjustment", -1);
		// Values outside 1–4, including the missing-extra -1, keep the current rate. The listener
		// is unregistered first so it is not registered twice.
		if (mode >= 1 && mode <= 4) {
			PrefsUtil.putPref(this, "Sensitive_adjustment", mode);
			sensorManager.unregisterListener(stepCounter);
			registerSensor(mode);
		}
		return START_STICKY;
	}

	/**
	 * 灵敏度 1 省电、2 低频、3 一般（默认）、4 精准 → 传感器采样频率
	 */
	private void registerSensor(int mode) {
		int delay;
		switch (mode) {
		case 1:
			delay = SensorManager.SENSOR_DELAY_NORMAL;
			break;
		case 2:
			delay = SensorManager.SENSOR_DELAY_UI;
			break;
		case 4:
			delay = SensorManager.SENSOR_DELAY_FASTEST;
			break;
		default:
			delay = SensorManager.SENSOR_DELAY_GAME;
		}
		// If the device has neither sensor, nothing is registered and no steps are ever counted.
		Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
		if (sensor == null) {
			sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
		}
		if (sensor != null) {
			sensorManager.registerListener(stepCounter, sensor, delay);
		}
	}

	@Override
	public void onStepsDetected(int numSteps) {
	}

	/**
	 * 步数记入今天：配置中的步数（换日从 0 开始）；不在健走中时再记入当天零点开始的记录（reserve "1"），
	 * 健走中的步数由健走页面存为它自己的记录
	 */
	@Override
	public void onStepCounted(int numSteps) {
		SysConfig config = SysConfig.getConfig(this);
		String today = DateUtil.getToday();
		// A walk is in progress when a start time is stored and no end time is.
		boolean walking = !BaseUtil.isSpace(config.getCustomConfig("start_walk_time"))
				&& BaseUtil.isSpace(config.getCustomConfig("end_walk_time"));
		int steps = numSteps;
		// Example: 3000 steps stored for today and numSteps 5 give 3005. If the stored date is
		// another day, the count restarts at 5.
		if (today.equals(config.getCustomConfig(ConfigConstant.CONFIG_STEP_DATE))) {
			steps += DoNumberUtil.intNullDowith(config.getSteps());
		} else if (walking) {
			// 健走中换日：前一天的步数并入健走的起始步数，健走的总步数不变
			config.setCustomConfig("start_walk_time_step", DoNumberUtil.intNullDowith(config.getCustomConfig(
					"start_walk_time_step", "0")) + DoNumberUtil.intNullDowith(config.getSteps()) + "");
		}
		// The total is stored together with today, which is what the date check above compares on
		// the next step.
		config.setSteps(today, steps + "");
		// During a walk only the config total changes; the walk's own record is saved elsewhere.
		if (walking) {
			return;
		}

		// The day record is found by a start time of today's midnight, so there is one per day,
		// created at the first step counted outside a walk.
		Date dayStart = DateUtil.getDate("yyyy-MM-dd", today);
		UsrSport sport = dayRecords.getUsrSport(dayStart);
		if (sport == null) {
			sport = new UsrSport();
			sport.setUserSysID(config.getUserID_());
			sport.setSportStartTime(dayStart);
			sport.setCreateDate(today);
			sport.setReserve("1");
		}
		// Only the new steps are added. Distance and calorie are then recomputed from the record's
		// whole step count, with distance scaled by 1000 and rounded, so both always match the
		// total.
		sport.setSteps(sport.getSteps() + numSteps);
		sport.setDistance(Math.round(DoNumberUtil.floatNullDowith(BaseUtil._calculateDistanceFloat(sport.getSteps())) * 1000));
		sport.setCalorie(BaseUtil._calculateCalorie(sport.getSteps()));
		sport.setSportEndTime(new Date());
		sport.setUpdateDateTime(new Date());
		// saveOrUpdate covers both a record created just above and one read from the table.
		sportService.saveOrUpdateSport(sport);
	}

	@Override
	public void onDestroy() {
		sensorManager.unregisterListener(stepCounter);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
