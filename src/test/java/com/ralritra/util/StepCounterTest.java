/*
 * Drives StepCounter directly through onSensorChanged with built sensor events and sums what it
 * reports through onStepCounted. Step-counter totals become deltas against a stored baseline, and
 * each detector event with a non-zero value counts one step. A step seen after has_record_time is
 * more than a day old starts BackGroundActivity once and moves that time to today.
 */
package com.ralritra.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.hardware.Sensor;

import com.fentatro.healthywalk.TestSupport;
import com.fentatro.healthywalk.step.StepListener;
import com.fentatro.healthywalk.ui.BackGroundActivity;
import com.fentatro.healthywalk.util.DateUtil;
import com.fentatro.healthywalk.util.SysConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.util.Date;

/** StepCounter: counter totals become step deltas, detector events single steps; the daily wake-up. */
@RunWith(RobolectricTestRunner.class)
public class StepCounterTest extends TestSupport {
	private Application app;
	private StepCounter counter;
	private int counted;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// A record time of now keeps the daily wake-up from firing in the counting tests.
		SysConfig.getConfig(app).setCustomConfig("has_record_time", DateUtil.getNow());
		counter = new StepCounter(app);
		counter.addStepListener(new StepListener() {
			@Override
			public void onStepsDetected(int numSteps) {
			}

			@Override
			public void onStepCounted(int numSteps) {
				counted += numSteps;
			}
		});
	}

	/**
	 * Returns how many steps this single event added to the running sum.
	 */
	private int send(int type, float value) {
		int before = counted;
		counter.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(ShadowSensor.newInstance(type))
				.setValues(new float[] { value }).setTimestamp(1).build());
		return counted - before;
	}

	@Test
	public void counterTotalsGiveDeltasFromTheFirstTotalAndAfterAReset() {
		// the first total is what the phone counted since boot
		assertEquals(0, send(Sensor.TYPE_STEP_COUNTER, 8000));
		assertEquals(3, send(Sensor.TYPE_STEP_COUNTER, 8003));
		// The same total again adds nothing.
		assertEquals(0, send(Sensor.TYPE_STEP_COUNTER, 8003));
		// a reboot restarts the total: no steps, a new baseline
		assertEquals(0, send(Sensor.TYPE_STEP_COUNTER, 10));
		// 10 to 12 is two steps from the new baseline.
		assertEquals(2, send(Sensor.TYPE_STEP_COUNTER, 12));
	}

	@Test
	public void detectorEventsCountOneStepEach() {
		assertEquals(1, send(Sensor.TYPE_STEP_DETECTOR, 1.0f));
		assertEquals(1, send(Sensor.TYPE_STEP_DETECTOR, 1.0f));
		// A detector event with a zero value counts no step.
		assertEquals(0, send(Sensor.TYPE_STEP_DETECTOR, 0f));
	}

	@Test
	public void stepAfterMoreThanADayWakesTheAppOnce() {
		SysConfig config = SysConfig.getConfig(app);
		send(Sensor.TYPE_STEP_DETECTOR, 1.0f);
		assertNull(shadowOf(app).getNextStartedActivity());

		// The record time is set two days back, so the next step is the first in more than a day.
		config.setCustomConfig("has_record_time",
				DateUtil.getFormatDate("yyyy-MM-dd HH:mm:ss", DateUtil.dateAdd(DateUtil.DAY, -2, new Date())));
		send(Sensor.TYPE_STEP_DETECTOR, 1.0f);
		Intent wake = shadowOf(app).getNextStartedActivity();
		assertEquals(BackGroundActivity.class.getName(), wake.getComponent().getClassName());
		// The wake-up starts from the application context, so it carries FLAG_ACTIVITY_NEW_TASK.
		assertTrue((wake.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		assertEquals(DateUtil.getToday(), config.getCustomConfig("has_record_time").substring(0, 10));
		send(Sensor.TYPE_STEP_DETECTOR, 1.0f);
		// The record time now reads today, so a further step starts nothing.
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
