package com.ralritra.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 根布局，按高度变化判断软键盘弹出(-3)/收起(-2)；-1 = 初始
 */
public class KeyboardListenRelativeLayout extends RelativeLayout {
	private boolean hasKeyboard = false;
	private int maxHeight = 0;
	private KeyboardStateListener listener;

	public interface KeyboardStateListener {
		void onKeyboardStateChanged(int state);
	}

	public KeyboardListenRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnKeyboardStateChangedListener(KeyboardStateListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The first layout has no old height, so it sets the full height and reports -1.
		if (oldh == 0) {
			maxHeight = h;
			if (listener != null) {
				listener.onKeyboardStateChanged(-1);
			}
			return;
		}
		// The tallest height seen is taken as the one without a keyboard. For example, at 1600
		// tall, anything below 1200 counts as the keyboard shown.
		maxHeight = Math.max(maxHeight, h);
		// 高度比最大高度少四分之一以上视为键盘弹出
		boolean keyboardNow = h < maxHeight * 3 / 4;
		// Only a change of state is reported, not every resize.
		if (keyboardNow != hasKeyboard) {
			hasKeyboard = keyboardNow;
			if (listener != null) {
				listener.onKeyboardStateChanged(keyboardNow ? -3 : -2);
			}
		}
	}
}
