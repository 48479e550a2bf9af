package com.fentatro.healthywalk.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.fentatro.healthywalk.R;
import com.fentatro.healthywalk.util.widget.wheel.OnWheelChangedListener;
import com.fentatro.healthywalk.util.widget.wheel.OnWheelClickedListener;
import com.fentatro.healthywalk.util.widget.wheel.OnWheelScrollListener;
import com.fentatro.healthywalk.util.widget.wheel.WheelView;
import com.fentatro.healthywalk.util.widget.wheel.adapters.NumericWheelAdapter;

import java.util.Date;

/**
 * Shows a popup with two wheels for picking an evening time, with hours limited to 19 through 23
 * and minutes 0 through 59, and reports the time the wheels show to the listener when OK is pressed.
 */
public class TimePickerNightController {

	private PopupWindow popupWindow;
	private boolean timeScrolled = false;
	private boolean timeChanged = false;

	private Date selectedDate;

	private TimePickerControllerListener listener;

	public interface TimePickerControllerListener {
		void onTimeChanged(Date selectDate);
	}

	/**
	 * The label is compared with == against a literal, which matches only the same interned "hour"
	 * literal passed by showPopupWindow; any other string sets minutes.
	 */
	private void addChangingListener(final WheelView wheel, final String label) {
		wheel.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if(label == "hour") {
					// newValue is a wheel index, so the hour set here is 0 to 4 rather than 19 to
					// 23. The combined listener added later on the same wheel overwrites it with
					// index plus 19.
					selectedDate.setHours(newValue);
				} else {
					selectedDate.setMinutes(newValue);
				}
			}
		});
	}

	public void setListener(TimePickerControllerListener listener) {
		this.listener = listener;
	}

	public void showPopupWindow(Context context, View parent, Date selectDate) {

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.popup_time_picker, null, true);
		// The popup is full width and 300 pixels tall. The final true makes it focusable so it can
		// take touches.
		this.popupWindow = new PopupWindow(view,
				LinearLayout.LayoutParams.FILL_PARENT, 300, true);

		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		// A background drawable is set so that outside touches and the back key can dismiss the
		// popup.
		Drawable drawable = context.getResources().getDrawable(
				R.drawable.border);
		popupWindow.setBackgroundDrawable(drawable);

		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					popupWindow.dismiss();
				}
				// Returning false lets the popup handle every touch normally after an outside
				// touch has dismissed it.
				return false;
			}
		});

		final WheelView hours = (WheelView) view.findViewById(R.id.hour);
		// Hour item indices 0 to 4 stand for 19 to 23, so every conversion adds or subtracts 19.
		hours.setViewAdapter(new NumericWheelAdapter(context, 19, 23));
		hours.setCyclic(true);
		final WheelView mins = (WheelView) view.findViewById(R.id.mins);
		mins.setViewAdapter(new NumericWheelAdapter(context, 0, 59, "%02d"));
		mins.setCyclic(true);
		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		popupWindow.update();

		if(selectDate != null) {
			// An hour outside 19 to 23 gives an index outside 0 to 4 here, for example 8 o'clock
			// gives -11, which the cyclic wheel shows as 23.
			hours.setCurrentItem(selectDate.getHours() - 19);
			mins.setCurrentItem(selectDate.getMinutes());
		} else {
			// With no starting date, today is edited, while both wheels remain at their default
			// items.
			selectDate = new Date();
		}

		// A copy of the Date passed in is edited, so the caller's object changes only through the
		// listener when OK is pressed.
		this.selectedDate = new Date(selectDate.getTime());

		// These per-field listeners are registered first, so for each change they run before the
		// combined listener below.
		addChangingListener(mins, "min");
		addChangingListener(hours, "hour");

		// updating time after items have been changed
		OnWheelChangedListener changedListener = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// While a wheel is being dragged, updates wait until onScrollingFinished so the
				// whole time is written once.
				if (!timeScrolled) {
					timeChanged = true;
					selectedDate.setHours(hours.getCurrentItem() + 19);
					selectedDate.setMinutes(mins.getCurrentItem());
					timeChanged = false;
				}
			}
		};

		hours.addChangingListener(changedListener);
		mins.addChangingListener(changedListener);

		// scroll to the clicked item
		OnWheelClickedListener click = new OnWheelClickedListener() {
			public void onItemClicked(WheelView wheel, int itemIndex) {
				wheel.setCurrentItem(itemIndex, true);
			}
		};
		hours.addClickingListener(click);
		mins.addClickingListener(click);

		// setting listener for hour and minute wheel after it stops
		// scrolling
		OnWheelScrollListener scrolledListener = new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView wheel) {
				timeScrolled = true;
			}

			public void onScrollingFinished(WheelView wheel) {
				timeScrolled = false;
				timeChanged = true;
				// Both fields are read back from the wheels, so the Date matches what the wheels
				// show even if an earlier listener wrote a raw index.
				selectedDate.setHours(hours.getCurrentItem() + 19);
				selectedDate.setMinutes(mins.getCurrentItem());
				timeChanged = false;
			}
		};
		hours.addScrollingListener(scrolledListener);
		mins.addScrollingListener(scrolledListener);

		((Button) view.findViewById(R.id.timeOk))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The time the wheels show, even where no wheel was moved.
						selectedDate.setHours(hours.getCurrentItem() + 19);
						selectedDate.setMinutes(mins.getCurrentItem());
						// This throws if setListener was never called.
						listener.onTimeChanged(selectedDate);
						popupWindow.dismiss();
					}
				});

	}

}
