/*
 * Drives a walk through Robolectric from start to saved result. The activity starts the step and
 * location services, and the test feeds them simulated GPS fixes and step-counter totals on a
 * paused main looper. It then checks the live figures, the saved record and the drawn result
 * screen. The helpers share the main looper and the system services, so a fix or a step total only
 * shows once idle advances the clock. Other cases cover a walk across midnight, thinning of a long
 * track, a walk with no steps, and layouts with the map switched off.
 */
package com.fentatro.healthywalk.ui.walk;

import static com.fentatro.healthywalk.TestSupport.next;
import static com.fentatro.healthywalk.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.fentatro.healthywalk.R;
import com.fentatro.healthywalk.TestSupport;
import com.fentatro.healthywalk.dao.SportLocationService;
import com.fentatro.healthywalk.dao.SportService;
import com.fentatro.healthywalk.dao.UsrCacheRepository;
import com.fentatro.healthywalk.entity.UsrSport;
import com.fentatro.healthywalk.entity.UsrSportLocation;
import com.fentatro.healthywalk.service.LocationService;
import com.fentatro.healthywalk.step.StepService;
import com.fentatro.healthywalk.ui.A1_HomeActivity;
import com.fentatro.healthywalk.util.DateUtil;
import com.fentatro.healthywalk.util.SysConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Date;
import java.util.List;

/** A walk from start to result, and the rules under it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WalkActivityTest {
	private Application app;
	private SysConfig config;

	/**
	 * A fresh database for each test means getLastSport sees only this test's records, and user ID
	 * 7 matches the key that every query below uses.
	 */
	@Before
	public void setUp() throws Exception {
		// this sandbox (native graphics) needs no stand-in: see TestSupport
		TestSupport.freshDatabase();
		app = RuntimeEnvironment.getApplication();
		config = SysConfig.getConfig(app);
		config.setUserID("7");
		// the start sound: any data source plays
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
	}

	/**
	 * Advances the paused main looper's clock by whole seconds, running every task posted to fire
	 * within that span.
	 */
	private static void idle(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/**
	 * Feeds one GPS fix stamped with the current wall time and elapsed time, then idles three
	 * seconds so listeners on the main looper handle it.
	 */
	private static void fix(double lat, double lng) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lng);
		location.setTime(System.currentTimeMillis());
		location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf((LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
		idle(3);
	}

	/**
	 * Sends a cumulative step-counter total, not a count of new steps, to every listener
	 * registered for the default step counter.
	 */
	private static void steps(SensorManager sensors, float total) {
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(sensors.getDefaultSensor(Sensor.TYPE_STEP_COUNTER))
				.setValues(new float[] { total }).setTimestamp(1).build());
	}

	/** Stop button, then "是" in the confirm dialog. */
	private static void stop(WalkActivity walk) {
		walk.findViewById(R.id.tv_stop).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(1);
	}

	/**
	 * Draws the view into a bitmap and counts the pixels that equal the colour exactly; the view
	 * must already have a non-zero size, because createBitmap rejects zero dimensions.
	 */
	private static int countPixels(View view, int color) {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		int n = 0;
		for (int x = 0; x < bitmap.getWidth(); x++) {
			for (int y = 0; y < bitmap.getHeight(); y++) {
				n += bitmap.getPixel(x, y) == color ? 1 : 0;
			}
		}
		return n;
	}

	/**
	 * Measures and lays out the whole window at a fixed 480 by 800, so its views get a real size
	 * to draw into.
	 */
	private static void layout(android.app.Activity a) {
		View root = a.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
	}

	@Test
	public void walkWithFixesAndStepsEndsInSavedRecordAndDrawnResult() {
		config.setCustomConfig("WalkSwitch", "0");
		// from the home screen's start-walking entry
		A1_HomeActivity home = Robolectric.buildActivity(A1_HomeActivity.class).setup().get();
		home.findViewById(R.id.home_walk).performClick();
		WalkActivity walk = next(home, WalkActivity.class);
		// the walk starts the step and location services
		Intent first = shadowOf(app).getNextStartedService();
		Intent second = shadowOf(app).getNextStartedService();
		assertEquals(StepService.class.getName(), first.getComponent().getClassName());
		assertEquals(LocationService.class.getName(), second.getComponent().getClassName());
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		// The sensor is added before StepService is created, so that a step counter exists for the
		// service to register with.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER));
		Robolectric.buildService(StepService.class, first).create().startCommand(0, 1);
		Robolectric.buildService(LocationService.class, second).create().startCommand(0, 1);

		fix(31.2300, 121.4700);
		fix(31.2310, 121.4710);
		fix(31.2320, 121.4730);
		// the step counter's first total is its baseline, 200 steps follow
		steps(sensors, 100);
		steps(sensors, 300);
		idle(4);
		assertEquals("200", text(walk, R.id.tv_step));
		// 300 minus the 100 baseline is 200 steps, and 200 steps give 140 metres, shown as 0.14;
		// the list test's 1000 steps shown as 0.70 agree with 0.7 m per step.
		assertEquals("0.14", text(walk, R.id.tv_distance));
		// 8 for 200 steps is the same ratio as 40 for 1000 steps in the list test.
		assertEquals("8", text(walk, R.id.tv_calorie));
		assertEquals(View.VISIBLE, walk.findViewById(R.id.map).getVisibility());

		// This is the start time the walk stored when it began, which is compared below with the
		// saved record's start.
		Date start = config.getCustomConfigDate("start_walk_time");
		stop(walk);
		UsrSport saved = new SportService(app).getLastSport(7);
		assertEquals(start, saved.getSportStartTime());
		assertEquals(200, saved.getSteps());
		// The record keeps distance in whole metres: 140 for the 0.14 shown.
		assertEquals(140, saved.getDistance());
		assertEquals(DateUtil.getToday(), saved.getCreateDate());

		WalkShowActivity show = next(walk, WalkShowActivity.class);
		assertEquals("200", text(show, R.id.tv_step));
		assertEquals("0.14", text(show, R.id.tv_distance));
		// Without this layout pass the map has no height, and the pixel count has nothing to draw.
		layout(show);
		View map = show.findViewById(R.id.map);
		assertTrue(map.getHeight() > 100);
		// the three fixes drawn as a yellow track
		assertTrue(countPixels(map, app.getResources().getColor(R.color.line_yellow)) > 100);

		// share: the dialog view goes into the share area
		show.findViewById(R.id.base_right).performClick();
		assertEquals(View.VISIBLE, show.findViewById(R.id.share_layout).getVisibility());
		assertEquals(1, ((android.view.ViewGroup) show.findViewById(R.id.share_layout)).getChildCount());
	}

	@Test
	public void aWalkAcrossMidnightKeepsItsEarlierSteps() {
		// StepService is built with no intent and only created, and no location service is built
		// in this case.
		WalkActivity walk = Robolectric.buildActivity(WalkActivity.class).setup().get();
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER));
		Robolectric.buildService(StepService.class).create();
		steps(sensors, 100);
		steps(sensors, 400);
		idle(2);
		assertEquals("300", text(walk, R.id.tv_step));
		// midnight: the steps counted so far belong to yesterday, and today's count starts afresh
		config.setSteps(TestSupport.day(1), config.getSteps());
		steps(sensors, 410);
		idle(2);
		// 310, not 10: moving the daily total to yesterday leaves the walk's own count running
		// from where the walk started.
		assertEquals("310", text(walk, R.id.tv_step));
	}

	@Test
	public void resultThinsLongTrackKeepingFirstAndLastPoints() throws Exception {
		Date start = DateUtil.getDate("yyyy-MM-dd HH:mm:ss", "2024-05-01 08:00:00");
		SportLocationService store = new SportLocationService(app);
		// These are 1203 fixes one second apart whose longitudes climb from 99.95 past 100, so the
		// text order and the numeric order of longitude disagree.
		for (int i = 0; i < 1203; i++) {
			store.saveLocation(new UsrSportLocation(0, start, 7, (99.95 + i * 0.0001) + "",
					(31 + i * 0.0001) + "", "1", new Date(start.getTime() + i * 1000L)));
		}
		Intent intent = new Intent(app, WalkShowActivity.class).putExtra("step", 100)
				.putExtra("time", 60L).putExtra("startDate", start);
		WalkShowActivity show = Robolectric.buildActivity(WalkShowActivity.class, intent).setup().get();
		Field f = WalkShowActivity.class.getDeclaredField("latitudes");
		f.setAccessible(true);
		@SuppressWarnings("unchecked")
		List<Double> lats = (List<Double>) f.get(show);
		// The track is thinned to between 400 and 700 points, and the first and last fixes are
		// kept exactly.
		assertTrue(lats.size() > 400 && lats.size() < 700);
		assertEquals(31.0, lats.get(0), 1e-9);
		assertEquals(31 + 1202 * 0.0001, lats.get(lats.size() - 1), 1e-9);
		// the map's box comes from the track's extremes by value, though "99.95" sorts above "100.07" as text
		assertEquals(99.95 + 1202 * 0.0001, Double.parseDouble(store.getLocationByKey("3", start).getLongitude()), 1e-9);
		// Key 3 gave the largest longitude, 99.95 + 1202 × 0.0001 = 100.0702, and key 4 gives the
		// smallest, which is the first fix's.
		assertEquals(99.95, Double.parseDouble(store.getLocationByKey("4", start).getLongitude()), 1e-9);
	}

	@Test
	public void walkWithoutStepsReturnsHomeAndSavesNothing() {
		// No services are built, so no steps or fixes reach the walk before it is stopped.
		WalkActivity walk = Robolectric.buildActivity(WalkActivity.class).setup().get();
		idle(3);
		stop(walk);
		assertEquals(A1_HomeActivity.class.getName(),
				shadowOf(walk).getNextStartedActivity().getComponent().getClassName());
		assertTrue(walk.isFinishing());
		assertNull(new SportService(app).getLastSport(7));
		// the walk is over: the next one starts afresh
		assertTrue(config.getCustomConfig("end_walk_time", "").length() > 0);
	}

	@Test
	public void mapOffLayoutsKeepTheMapHidden() {
		// The map switch is read from user 7's cache, and it is set before the activity is built.
		new UsrCacheRepository(app).putCacheValue(7, "WalkMapSwitch", "0");
		ActivityController<WalkActivity> c = Robolectric.buildActivity(WalkActivity.class).setup();
		Robolectric.buildService(LocationService.class).create();
		fix(31.23, 121.47);
		idle(4);
		WalkActivity walk = c.get();
		assertNotNull(walk.findViewById(R.id.tv_lastdata));
		assertEquals(View.GONE, walk.findViewById(R.id.map).getVisibility());
		// A fix arrives but no steps do, so the count stays 0.
		assertEquals("0", text(walk, R.id.tv_step));

		// 2000 steps and 1200 seconds give 1.40 at 0.7 m per step, and 00:20:00.
		Intent intent = new Intent(app, WalkShowActivity.class).putExtra("step", 2000)
				.putExtra("time", 1200L).putExtra("startDate", config.getCustomConfigDate("start_walk_time"));
		WalkShowActivity show = Robolectric.buildActivity(WalkShowActivity.class, intent).setup().get();
		assertEquals(View.GONE, show.findViewById(R.id.map).getVisibility());
		assertEquals("1.40", text(show, R.id.tv_distance));
		assertEquals("00:20:00", text(show, R.id.tv_time));
		assertEquals(DateUtil.getToday(), text(show, R.id.tv_nowDate));
	}
}
