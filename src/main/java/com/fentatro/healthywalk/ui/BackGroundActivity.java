/*
 * Adds itself to ActivityCollecor and calls finish() straight away in onCreate. onDestroy removes
 * it again, so each add is paired with a remove.
 */
package com.fentatro.healthywalk.ui;

import android.app.Activity;
import android.os.Bundle;

import com.fentatro.healthywalk.util.ActivityCollecor;

/**
 * 计步时每天一次从后台拉起的空页面，唤醒进程后即关闭
 */
public class BackGroundActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityCollecor.addActivity(this);
		finish();
	}

	@Override
	protected void onDestroy() {
		ActivityCollecor.removeActivity(this);
		super.onDestroy();
	}
}
