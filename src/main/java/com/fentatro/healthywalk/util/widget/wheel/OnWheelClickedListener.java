package com.fentatro.healthywalk.util.widget.wheel;

/**
 * 点击滚轮上的某一项时回调（itemIndex 为被点的项）
 */
public interface OnWheelClickedListener {
	void onItemClicked(WheelView wheel, int itemIndex);
}
