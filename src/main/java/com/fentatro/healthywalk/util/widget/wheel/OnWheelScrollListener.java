package com.fentatro.healthywalk.util.widget.wheel;

/**
 * 手指拖动滚轮开始与结束时回调
 */
public interface OnWheelScrollListener {
	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
