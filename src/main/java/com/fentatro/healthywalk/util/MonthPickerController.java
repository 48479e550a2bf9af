package com.fentatro.healthywalk.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.fentatro.healthywalk.R;

import java.util.Calendar;
import java.util.Date;

/**
 * 月份选择弹窗：年、月两个选择器，点确定时把所选月份的第一天交给监听器
 */
public class MonthPickerController {

	private PopupWindow popupWindow;

	private TimePickerControllerListener listener;

	public interface TimePickerControllerListener {
		void onTimeChanged(Date selectDate);
	}

	public void setListener(TimePickerControllerListener listener) {
		this.listener = listener;
	}

	public void showPopupWindow(Context context, View parent, Date selectDate) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.popup_month_picker, null);
		popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setOutsideTouchable(true);
		// 有背景才能点外面或返回键关闭
		popupWindow.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));

		final Calendar c = Calendar.getInstance();
		int thisYear = c.get(Calendar.YEAR);
		// 没有日期时从本月开始
		if (selectDate != null) {
			c.setTime(selectDate);
		}
		final NumberPicker years = (NumberPicker) view.findViewById(R.id.year);
		years.setMinValue(Math.min(c.get(Calendar.YEAR), thisYear - 10));
		years.setMaxValue(Math.max(c.get(Calendar.YEAR), thisYear));
		years.setValue(c.get(Calendar.YEAR));
		final NumberPicker months = (NumberPicker) view.findViewById(R.id.month);
		months.setMinValue(1);
		months.setMaxValue(12);
		months.setValue(c.get(Calendar.MONTH) + 1);

		view.findViewById(R.id.monthOk).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						c.clear();
						c.set(years.getValue(), months.getValue() - 1, 1);
						listener.onTimeChanged(c.getTime());
						popupWindow.dismiss();
					}
				});
		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}
}
