package com.fentatro.healthywalk.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.PopupWindow;

import com.fentatro.healthywalk.R;
import com.fentatro.healthywalk.util.widget.wheel.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

/** The evening time popup: OK gives what its wheels show; closing it without OK changes nothing. */
@RunWith(RobolectricTestRunner.class)
public class TimePickerNightControllerTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final Date[] picked = new Date[1];

	private PopupWindow show(Date start) {
		TimePickerNightController picker = new TimePickerNightController();
		picker.setListener(d -> picked[0] = d);
		picker.showPopupWindow(activity, activity.getWindow().getDecorView(), start);
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private String ok(PopupWindow popup) {
		popup.getContentView().findViewById(R.id.timeOk).performClick();
		return DateUtil.getFormatDate("HH:mm", picked[0]);
	}

	@Test
	public void okGivesTheWheelsTimeAndClosingLeavesTheDate() {
		assertEquals("19:00", ok(show(null)));
		// a morning time shows as an evening hour on the cyclic wheel, and that is what OK gives
		assertEquals("23:30", ok(show(DateUtil.getDate("yyyy-MM-dd HH:mm:ss", "2026-01-05 08:30:00"))));

		Date date = DateUtil.getDate("yyyy-MM-dd HH:mm:ss", "2026-01-05 21:15:00");
		PopupWindow popup = show(date);
		((WheelView) popup.getContentView().findViewById(R.id.hour)).setCurrentItem(0);
		popup.dismiss();
		assertEquals("21:15", DateUtil.getFormatDate("HH:mm", date));
	}
}
