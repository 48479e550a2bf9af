/*
 * One inflated row that shows a date with its weekday and a distance.
 */
package com.fentatro.healthywalk.ui.walk.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentatro.healthywalk.R;
import com.fentatro.healthywalk.util.DateUtil;

/**
 * 运动记录的日期行：日期、星期和距离(公里)
 */
public class WalkDayView extends LinearLayout {

	/**
	 * createDate must be yyyy-MM-dd; distance is metres, shown as kilometres with two decimals,
	 * e.g. 2500 gives "2.50".
	 */
	public WalkDayView(Context context, String createDate, int distance) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.walk_day_view, this, true);
		((TextView) findViewById(R.id.tv_day)).setText(createDate + " "
				+ DateUtil.getWeekdayWeek(DateUtil.getDate("yyyy-MM-dd", createDate)));
		((TextView) findViewById(R.id.tv_day_distance)).setText(context.getString(
				R.string.walk_km, String.format("%.2f", distance / 1000f)));
	}
}
