package com.fentatro.healthywalk.util.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.fentatro.healthywalk.R;
import com.fentatro.healthywalk.util.widget.wheel.OnWheelClickedListener;
import com.fentatro.healthywalk.util.widget.wheel.WheelView;
import com.fentatro.healthywalk.util.widget.wheel.adapters.WheelViewAdapter;

/**
 * 底部弹出的单滚轮选择框：点确定时把所选项的序号交给监听器（change 的第一个参数；只有一个滚轮，
 * 另两个参数为 0）
 */
public class Z002_PopupWheel extends PopupWindow {

	public interface PopupValueLinstener {
		void change(int item1, int item2, int item3);
	}

	private WheelView wheel;

	public Z002_PopupWheel(Context context, final PopupValueLinstener listener) {
		super(LayoutInflater.from(context).inflate(R.layout.popup_wheel, null), 0, 0, true);
		setOutsideTouchable(true);
		// 有背景才能点外面或返回键关闭
		setBackgroundDrawable(context.getResources().getDrawable(R.drawable.border));
		wheel = (WheelView) getContentView().findViewById(R.id.wheel);
		wheel.addClickingListener(new OnWheelClickedListener() {
			public void onItemClicked(WheelView wheel, int itemIndex) {
				wheel.setCurrentItem(itemIndex, true);
			}
		});
		getContentView().findViewById(R.id.wheelOk).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.change(wheel.getCurrentItem(), 0, 0);
				dismiss();
			}
		});
	}

	/**
	 * items 为滚轮各项，current 为开始时的当前项；unused 只在多滚轮时有意义，这里不用
	 */
	public void setData(final String[] items, int current, int unused) {
		wheel.setViewAdapter(new WheelViewAdapter() {
			public int getItemsCount() {
				return items.length;
			}

			public String getItemText(int index) {
				return items[index];
			}
		});
		wheel.setCurrentItem(current);
	}

	public void setWidthAndHeight(int width, int height) {
		setWidth(width);
		setHeight(height);
	}
}
