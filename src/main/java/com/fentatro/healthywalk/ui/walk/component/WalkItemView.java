/*
 * One inflated row filled from the walk_item string with the values of a single walk.
 */
package com.fentatro.healthywalk.ui.walk.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentatro.healthywalk.R;
import com.fentatro.healthywalk.util.DateUtil;

/**
 * 一次运动的记录行：结束时间、距离、时长、步数、卡路里
 */
public class WalkItemView extends LinearLayout {

	/**
	 * distance is metres, e.g. 1500 shows "1.50"; sportTime is seconds formatted by getFromS, e.g.
	 * 3725 shows "01:02:05".
	 */
	public WalkItemView(Context context, String time, int distance,
			long sportTime, int steps, int calorie) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.walk_item_view, this, true);
		((TextView) findViewById(R.id.tv_item)).setText(context.getString(
				R.string.walk_item, time, String.format("%.2f", distance / 1000f),
				DateUtil.getFromS(sportTime), steps, calorie));
	}
}
