/*
 * Gives subclasses a shared setup: onCreate reads the config, user ID and sex once and builds
 * in-memory image options. A page calls setContentView2Base first so the bar views exist, then
 * setTitle and the toolbar setters, which find those views by ID. The left button runs
 * leftButtonClick, which closes the page. The right button runs rightButtonClick, which does
 * nothing until overridden. BaseFragmentActivity reuses the static helpers.
 */
package com.fentatro.healthywalk.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.fentatro.healthywalk.R;
import com.fentatro.healthywalk.util.SysConfig;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 页面基类：标题栏（左右按钮）、配置、当前用户与图片加载器
 */
public class BaseActivity extends Activity {
	protected Context mContext;
	protected SysConfig sysConfig;
	protected int userSysID;
	protected String sex;
	protected ImageLoader imageLoader;
	protected DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		sysConfig = SysConfig.getConfig(this);
		userSysID = sysConfig.getUserID_();
		sex = sysConfig.getUserSex();
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder().cacheInMemory(true).build();
	}

	/**
	 * 内容放在带标题栏的基础布局里
	 */
	public void setContentView2Base(int layoutResID) {
		setContentView(R.layout.base);
		// The page layout is inflated and attached under base_content. The button helpers look up
		// base_left and base_right without a null check, so this must run before them.
		getLayoutInflater().inflate(layoutResID, (ViewGroup) findViewById(R.id.base_content));
	}

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		setTitleBarText(this, title);
	}

	public void setToolBarLeftButton2() {
		showLeftButton(this, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				leftButtonClick();
			}
		});
	}

	public void setToolBarRightButton2(int drawable) {
		showRightButton(this, 0, drawable, rightListener);
	}

	public void setToolBarRightButtonByString0(int string) {
		showRightButton(this, string, 0, rightListener);
	}

	public void setToolBarRightButtonByString3(int string) {
		showRightButton(this, string, 0, rightListener);
	}

	/**
	 * One listener is shared by every right-button setter and forwards to rightButtonClick, so
	 * subclasses override that method rather than set listeners.
	 */
	private View.OnClickListener rightListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			rightButtonClick();
		}
	};

	public void leftButtonClick() {
		close();
	}

	public void rightButtonClick() {
	}

	public void close() {
		finish();
	}

	static void setTitleBarText(Activity activity, CharSequence title) {
		TextView titleText = (TextView) activity.findViewById(R.id.base_title);
		// The null check lets setTitle run on a page whose layout has no base_title.
		if (titleText != null) {
			titleText.setText(title);
		}
	}

	static void showLeftButton(Activity activity, View.OnClickListener listener) {
		View left = activity.findViewById(R.id.base_left);
		left.setVisibility(View.VISIBLE);
		left.setOnClickListener(listener);
	}

	/** 右按钮：文字或图片 */
	static void showRightButton(Activity activity, int string, int drawable, View.OnClickListener listener) {
		Button right = (Button) activity.findViewById(R.id.base_right);
		// A nonzero string resource wins, and the drawable is ignored. With string 0 the text is
		// cleared and the drawable becomes the background, as setToolBarRightButton2(icon) does by
		// passing (0, icon).
		if (string != 0) {
			right.setText(string);
		} else {
			right.setText("");
			right.setBackgroundResource(drawable);
		}
		right.setVisibility(View.VISIBLE);
		right.setOnClickListener(listener);
	}
}
