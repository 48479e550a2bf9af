/*
 * Gives fragment pages the same title bar as BaseActivity by calling its static helpers. It reads
 * only the config and user ID, and it builds a new right-button listener on each call.
 */
package com.fentatro.healthywalk.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.fentatro.healthywalk.R;
import com.fentatro.healthywalk.util.SysConfig;

/**
 * 带 Fragment 的页面基类，标题栏同 BaseActivity
 */
public class BaseFragmentActivity extends FragmentActivity {
	protected Context mContext;
	protected SysConfig sysConfig;
	protected int userSysID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		sysConfig = SysConfig.getConfig(this);
		userSysID = sysConfig.getUserID_();
	}

	public void setContentView2Base(int layoutResID) {
		setContentView(R.layout.base);
		// As in BaseActivity, this must run before the title or button setters, because they find
		// their views in R.layout.base.
		getLayoutInflater().inflate(layoutResID, (ViewGroup) findViewById(R.id.base_content));
	}

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		BaseActivity.setTitleBarText(this, title);
	}

	public void setToolBarLeftButton2() {
		BaseActivity.showLeftButton(this, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				leftButtonClick();
			}
		});
	}

	public void setToolBarRightButtonByString0(int string) {
		// A string resource with drawable 0 makes showRightButton show text, not a background
		// image.
		BaseActivity.showRightButton(this, string, 0, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rightButtonClick();
			}
		});
	}

	public void leftButtonClick() {
		close();
	}

	public void rightButtonClick() {
	}

	public void close() {
		finish();
	}
}
