/*
 * Opens the evening time popup with no starting time, presses OK, and checks that the listener
 * receives the wheels' initial time of 19:00.
 */
package com.fentatro.healthywalk.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.fentatro.healthywalk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

/** The evening time popup: OK gives what its wheels show. */
@RunWith(RobolectricTestRunner.class)
public class TimePickerNightControllerTest {

	@Test
	public void okWithoutAStartingTimeGivesTheWheelsTime() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// A one-slot array lets the lambda hand back the picked date.
		Date[] picked = new Date[1];
		TimePickerNightController picker = new TimePickerNightController();
		picker.setListener(d -> picked[0] = d);
		// With null as the starting time, the wheels keep their own initial position.
		picker.showPopupWindow(activity, activity.getWindow().getDecorView(), null);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.timeOk).performClick();
		assertEquals("19:00", DateUtil.getFormatDate("HH:mm", picked[0]));
	}
}
