/*
 * Builds A1_HomeActivity under Robolectric and checks what it shows. The step test registers a
 * shadow step-counter sensor, marks the home as the top task and starts StepService. It then feeds
 * three cumulative sensor totals and reads steps, distance, calories and the SysConfig count. The
 * weather test sets the located city, waits for the weather line to load, and opens WeatherDialog
 * from it. The banner test waits for three banners and their pictures, taps the first and inspects
 * the activity intent that starts. It also calls BannerSkipUrlFetcher directly.
 */
package com.fentatro.healthywalk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fentatro.healthywalk.R;
import com.fentatro.healthywalk.TestSupport;
import com.fentatro.healthywalk.api.ApiUrls;
import com.fentatro.healthywalk.exit.BannerSkipUrlFetcher;
import com.fentatro.healthywalk.step.StepService;
import com.fentatro.healthywalk.ui.front.WeatherDialog;
import com.fentatro.healthywalk.util.DateUtil;
import com.fentatro.healthywalk.util.SysConfig;
import com.ralritra.webview.RalritraMainProEnterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import java.util.Collections;
import java.util.Date;

/** The home screen: today's steps from the sensor, the weather line and dialog, the banners. */
@RunWith(RobolectricTestRunner.class)
public class A1_HomeActivityTest extends TestSupport {
	/**
	 * JUnit creates a new instance for each test, so these fields are set up afresh every time.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private final SysConfig config = SysConfig.getConfig(app);

	@Test
	public void homeShowsTheStepsTheSensorDelivers() {
		config.setUserID("5");
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		Sensor counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
		shadowOf(sensors).addSensor(counter);
		A1_HomeActivity home = Robolectric.buildActivity(A1_HomeActivity.class).setup().get();
		// The built activity must be the one held in the static instance field.
		assertEquals(home, A1_HomeActivity.instance);
		assertEquals("0步", text(home, R.id.home_steps));
		// the home is the top screen
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		// Without this task list the shadow ActivityManager reports no running tasks.
		top.topActivity = new ComponentName(app, A1_HomeActivity.class);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));

		Robolectric.buildService(StepService.class).create().startCommand(0, 1);
		// the first total is the baseline since boot, the next ones add their difference
		for (float total : new float[] { 5000, 5012, 5030 }) {
			// Trace of the totals 5000, 5012, 5030: 5000 sets the baseline, 5012 adds 12 and 5030
			// adds 18, giving 30 steps. The timestamp stays at 1 throughout.
			shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
					.setSensor(counter).setValues(new float[] { total }).setTimestamp(1).build());
		}
		View root = home.getWindow().getDecorView();
		assertEquals("30步", text(root, R.id.home_steps));
		// Thirty steps come out as 0.02 km and 1 kcal in the views' formats.
		assertEquals("距离 0.02 公里", text(root, R.id.home_distance));
		assertEquals("消耗 1 千卡", text(root, R.id.home_calorie));
		// SysConfig holds the running step count as a string.
		assertEquals("30", config.getSteps());
	}

	@Test
	public void weatherDialogShowsTheForecastOfTheLocatedCity() throws Exception {
		appLogin("13700000001");
		config.setCustomConfig("config_location_city", "北京市");
		A1_HomeActivity home = Robolectric.buildActivity(A1_HomeActivity.class).setup().get();
		View line = home.findViewById(R.id.home_weather);
		// The weather line turns visible only after its asynchronous fetch, so the test waits
		// rather than reading it right away.
		await(() -> line.getVisibility() == View.VISIBLE);
		assertEquals("晴  30℃~18℃", text(line, R.id.home_weather_text));

		line.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof WeatherDialog);
		View root = dialog.getWindow().getDecorView();
		assertEquals("今天  晴", text(root, R.id.tv_todaychange));
		assertEquals("30°", text(root, R.id.tv_todayup));
		// Both contrasts come out one degree above yesterday's high and low in the test backend's
		// forecast.
		assertEquals("比昨天升高1°", text(root, R.id.tv_todayupcontrast));
		assertEquals("比昨天增高1°", text(root, R.id.tv_todaylowcontrast));
		// The expected week and date labels are computed from the real clock with the same
		// DateUtil helpers, so the test passes on any day.
		Date tomorrow = DateUtil.dateAdd(DateUtil.DAY, 1, new Date());
		assertEquals(DateUtil.getWeekdayWeek(tomorrow), text(root, R.id.tv_week1));
		assertEquals(DateUtil.getFormatDate("M/dd", tomorrow), text(root, R.id.tv_date1));
		// The first forecast slot is tomorrow, showing high/low.
		assertEquals("31°/19°", text(root, R.id.tv_diff1));
		assertEquals("阴", text(root, R.id.tv_weather3));
	}

	@Test
	public void bannerTapOpensTheCommunityWithTheResolvedUrl() throws Exception {
		appLogin("13700000002");
		A1_HomeActivity home = Robolectric.buildActivity(A1_HomeActivity.class).setup().get();
		ViewGroup banners = (ViewGroup) home.findViewById(R.id.home_banners);
		// Banners are added asynchronously, so the test waits until exactly three are present.
		await(() -> banners.getChildCount() == 3);
		// each with its picture from the stand-in
		for (int i = 0; i < 3; i++) {
			ImageView banner = (ImageView) banners.getChildAt(i);
			// The pictures load separately from the views, so each one is awaited.
			await(() -> banner.getDrawable() != null);
		}
		// highest sortNo first
		View first = banners.getChildAt(0);
		// Each banner's content description carries its title.
		assertEquals("健走活动", first.getContentDescription());
		first.performClick();
		Intent[] started = new Intent[1];
		// getNextStartedActivity removes the intent it returns, so the lambda stores it the moment
		// it appears.
		await(() -> (started[0] = shadowOf(home).getNextStartedActivity()) != null);
		assertEquals(RalritraMainProEnterActivity.class.getName(), started[0].getComponent().getClassName());
		// getIntExtra defaults to 0 here, so reading 2 proves the source extra was set.
		assertEquals(2, started[0].getIntExtra("web_view_come_source", 0));
		String url = started[0].getStringExtra("banner_skip_url");
		assertNotNull(url);
		// The expected address is ApiUrls.activityUrl formatted with an empty first value, the
		// banner's activity code and the current token.
		assertEquals(String.format(ApiUrls.activityUrl, "", "walk2024", config.getToken()), url);
		// a link that is an address with its own query comes back whole
		assertEquals(ApiUrls.baseUrl + "mobabout?lang=zh&tab=2", new BannerSkipUrlFetcher(app, "0", "mobabout?lang=zh&tab=2").fetchSkipUrl());
	}
}
