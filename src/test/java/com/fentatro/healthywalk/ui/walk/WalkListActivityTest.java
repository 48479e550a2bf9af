/*
 * Seeds four walks for user 7: two in the shown month and one in each month on either side. It
 * checks that the list and table screens show only that month's walks and that the month picker
 * reloads the list. It also checks that each screen's right button opens the other screen with the
 * same date.
 */
package com.fentatro.healthywalk.ui.walk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.fentatro.healthywalk.R;
import com.fentatro.healthywalk.TestSupport;
import com.fentatro.healthywalk.ui.walk.component.WalkDayView;
import com.fentatro.healthywalk.ui.walk.component.WalkItemView;
import com.fentatro.healthywalk.util.SysConfig;
import com.fentatro.healthywalk.util.widget.wheel.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The month of walks as a list and as a table, and the switch between them. */
@RunWith(RobolectricTestRunner.class)
public class WalkListActivityTest extends TestSupport {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * saveWalk takes the user, the start time, the steps and the seconds, as the rows below bear
	 * out: 1000 steps over 600 seconds shows as 00:10:00.
	 */
	@Before
	public void setUp() {
		SysConfig.getConfig(app).setUserID("7");
		saveWalk(7, "2024-05-03 08:00:00", 3000, 1800);
		saveWalk(7, "2024-05-20 19:30:00", 1000, 600);
		saveWalk(7, "2024-04-28 07:00:00", 5000, 3000);
		saveWalk(7, "2024-06-01 07:00:00", 2000, 1200);
	}

	@Test
	public void monthListShowsItsWalksOnlyAndPickerChangesMonth() {
		WalkListActivity list = Robolectric.buildActivity(WalkListActivity.class,
				new Intent(app, WalkListActivity.class).putExtra("showDate", "2024-05-20")).setup().get();
		assertEquals("2024年05月", text(list, R.id.tv_yue));
		LinearLayout panel = (LinearLayout) list.findViewById(R.id.panel);
		// a day row and a walk row for each of May's two walks, newest first
		assertEquals(4, panel.getChildCount());
		assertEquals(WalkDayView.class, panel.getChildAt(0).getClass());
		assertEquals(WalkItemView.class, panel.getChildAt(1).getClass());
		assertEquals("2024-05-20 周一", text(panel.getChildAt(0), R.id.tv_day));
		assertEquals("0.70 公里", text(panel.getChildAt(0), R.id.tv_day_distance));
		// The row starts at the walk's end time: a 19:30 start plus 600 seconds gives 19:40, and
		// 1000 steps give 0.70 at 0.7 m per step.
		assertEquals("19:40  0.70 公里  00:10:00  1000 步  40 千卡", text(panel.getChildAt(1), R.id.tv_item));
		assertEquals("2024-05-03 周五", text(panel.getChildAt(2), R.id.tv_day));

		// the month picker: April
		list.findViewById(R.id.tv_yue).performClick();
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		((WheelView) popup.getContentView().findViewById(R.id.month)).setCurrentItem(3);
		popup.getContentView().findViewById(R.id.dateOk).performClick();
		assertEquals("2024年04月", text(list, R.id.tv_yue));
		// That month has one walk: one day row and one walk row.
		assertEquals(2, panel.getChildCount());
		assertEquals("2024-04-28 周日", text(panel.getChildAt(0), R.id.tv_day));
	}

	@Test
	public void tableShowsTheMonthByDayAndSwitchesWithTheList() {
		WalkTableActivity table = Robolectric.buildActivity(WalkTableActivity.class,
				new Intent(app, WalkTableActivity.class).putExtra("showDate", "2024-05-03")).setup().get();
		assertEquals("2024年05月", text(table, R.id.tv_yue));
		// 3000 plus 1000 steps is 4000 steps, and 4000 × 0.7 m gives 2.80 km.
		assertEquals("本月健走 2 次，共 4000 步，2.80 公里", text(table, R.id.tv_total));
		ViewGroup panel = (ViewGroup) table.findViewById(R.id.panel);
		// There is one child for each day of the month, so child n is day n + 1.
		assertEquals(31, panel.getChildCount());
		assertEquals("3", text(panel.getChildAt(2), R.id.tv_day));
		assertEquals("2.10", text(panel.getChildAt(2), R.id.tv_day_distance));
		assertEquals("0.00", text(panel.getChildAt(3), R.id.tv_day_distance));
		// the longest day fills the bar, the others in proportion
		assertEquals(1f, ((LinearLayout.LayoutParams) panel.getChildAt(2).findViewById(R.id.v_bar).getLayoutParams()).weight, 1e-6);
		// Day 20 walked 0.70 against the longest day's 2.10, so its bar weight is 1/3.
		assertEquals(1 / 3f, ((LinearLayout.LayoutParams) panel.getChildAt(19).findViewById(R.id.v_bar).getLayoutParams()).weight, 1e-6);

		// table → list → table, each with the month shown
		((Button) table.findViewById(R.id.base_right)).performClick();
		Intent toList = shadowOf(table).getNextStartedActivity();
		assertEquals(WalkListActivity.class.getName(), toList.getComponent().getClassName());
		// The date shown is passed on as showDate in both directions.
		assertEquals("2024-05-03", toList.getStringExtra("showDate"));
		WalkListActivity list = Robolectric.buildActivity(WalkListActivity.class, toList).setup().get();
		list.findViewById(R.id.base_right).performClick();
		Intent toTable = shadowOf(list).getNextStartedActivity();
		assertEquals(WalkTableActivity.class.getName(), toTable.getComponent().getClassName());
		assertEquals("2024-05-03", toTable.getStringExtra("showDate"));
	}
}
