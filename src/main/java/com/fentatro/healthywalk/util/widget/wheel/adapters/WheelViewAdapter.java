package com.fentatro.healthywalk.util.widget.wheel.adapters;

/**
 * 滚轮的数据：项数与每一项显示的文字
 */
public interface WheelViewAdapter {
	int getItemsCount();

	String getItemText(int index);
}
