/*
 * Each showPopupWindow call builds a new popup whose wheel positions map to values: year =
 * MIN_YEAR + index, month item = Calendar month (0 for January), day = index + 1. A change of year
 * or month rebuilds the day wheel for that month's length. Tapping dateOk turns the three
 * positions into a Date at midnight, passes it to the listener from setListener and dismisses the
 * popup. The listener is only read at that tap, so it may be set after the popup is shown.
 */
package com.fentatro.healthywalk.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.fentatro.healthywalk.R;
import com.fentatro.healthywalk.util.widget.wheel.OnWheelChangedListener;
import com.fentatro.healthywalk.util.widget.wheel.OnWheelClickedListener;
import com.fentatro.healthywalk.util.widget.wheel.WheelView;
import com.fentatro.healthywalk.util.widget.wheel.adapters.NumericWheelAdapter;

import java.util.Calendar;
import java.util.Date;

/**
 * 日期选择弹窗（年、月、日三个滚轮，年份从 1900 到今年），点确定时把所选日期交给监听器。
 * 传入的日期不会被修改。
 */
public class DateTimePickerController {

	private static final int MIN_YEAR = 1900;

	/** 只选年月（MonthPickerController）：不显示日，交出所选月份的第一天 */
	protected boolean monthOnly;

	private PopupWindow popupWindow;

	private TimePickerControllerListener listener;

	public interface TimePickerControllerListener {
		void onTimeChanged(Date selectDate);
	}

	public void setListener(TimePickerControllerListener listener) {
		this.listener = listener;
	}

	public void showPopupWindow(final Context context, View parent, Date selectDate) {
		View view = LayoutInflater.from(context).inflate(R.layout.popup_date_picker, null);
		// Height is 300 pixels; focusable true lets the popup take key and touch input.
		popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, 300, true);
		popupWindow.setOutsideTouchable(true);
		// 有背景才能点外面或返回键关闭
		popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.border));

		final Calendar c = Calendar.getInstance();
		// Read before c moves to selectDate, so the year wheel ends at the current year; a null
		// selectDate leaves all wheels at today.
		int thisYear = c.get(Calendar.YEAR);
		if (selectDate != null) {
			c.setTime(selectDate);
		}
		final WheelView years = (WheelView) view.findViewById(R.id.year);
		years.setViewAdapter(new NumericWheelAdapter(context, MIN_YEAR, thisYear));
		years.setCurrentItem(c.get(Calendar.YEAR) - MIN_YEAR);
		final WheelView months = (WheelView) view.findViewById(R.id.month);
		months.setViewAdapter(new NumericWheelAdapter(context, 1, 12, "%02d"));
		months.setCyclic(true);
		months.setCurrentItem(c.get(Calendar.MONTH));
		final WheelView days = (WheelView) view.findViewById(R.id.day);
		days.setCyclic(true);
		// Runs before the day position is set, so the day wheel already holds this month's range.
		updateDays(context, years, months, days);
		if (monthOnly) {
			days.setVisibility(View.GONE);
		} else {
			days.setCurrentItem(c.get(Calendar.DAY_OF_MONTH) - 1);
		}

		// 年或月改变时，日的范围随当月天数改变
		OnWheelChangedListener changedListener = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateDays(context, years, months, days);
			}
		};
		years.addChangingListener(changedListener);
		months.addChangingListener(changedListener);

		OnWheelClickedListener click = new OnWheelClickedListener() {
			public void onItemClicked(WheelView wheel, int itemIndex) {
				wheel.setCurrentItem(itemIndex, true);
			}
		};
		years.addClickingListener(click);
		months.addClickingListener(click);
		days.addClickingListener(click);

		view.findViewById(R.id.dateOk).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Calendar selected = Calendar.getInstance();
				// clear() zeroes the time fields, so the Date is at 00:00:00; e.g. items 123, 1
				// and 14 give 2023-02-15.
				selected.clear();
				selected.set(MIN_YEAR + years.getCurrentItem(), months.getCurrentItem(), days.getCurrentItem() + 1);
				listener.onTimeChanged(selected.getTime());
				popupWindow.dismiss();
			}
		});
		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	private void updateDays(Context context, WheelView years, WheelView months, WheelView days) {
		Calendar month = Calendar.getInstance();
		month.clear();
		month.set(MIN_YEAR + years.getCurrentItem(), months.getCurrentItem(), 1);
		int max = month.getActualMaximum(Calendar.DAY_OF_MONTH);
		days.setViewAdapter(new NumericWheelAdapter(context, 1, max, "%02d"));
		// Keeps the day inside the new range, e.g. item 30 (day 31) with February 2023 selected
		// has max 28, so item 27, the 28th, is chosen.
		if (days.getCurrentItem() >= max) {
			days.setCurrentItem(max - 1);
		}
	}
}
