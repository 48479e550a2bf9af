/*
 * Launcher activity that shows a splash poster, then routes the user onward. onCreate measures the
 * real screen size, loads the poster, builds a main-thread Handler and starts loadRunnable on a
 * worker thread. That runnable saves the screen width, compares the stored app version with the
 * installed one and, after at least 1.5 s, sends homeWhat or setupWhat. The handler runs the
 * update checker for setupWhat and then takes the home path, which picks the next activity,
 * schedules AlarmStartService, starts DefendManager services and finishes.
 */
package com.fentatro.healthywalk;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fentatro.healthywalk.service.AlarmStartService;
import com.fentatro.healthywalk.ui.A1_HomeActivity;
import com.fentatro.healthywalk.ui.UpdateChecker;
import com.fentatro.healthywalk.ui.personal.PersonalActivity;
import com.fentatro.healthywalk.ui.walk.WalkActivity;
import com.fentatro.healthywalk.util.AppInfoUtil;
import com.fentatro.healthywalk.util.BaseUtil;
import com.fentatro.healthywalk.util.BitmapUtils;
import com.fentatro.healthywalk.util.SysConfig;
import com.ralritra.util.DefendManager;

/**
 * 主入口activity，进行启动时的加载工作，包括屏幕大小读取、版本检查等
 */
public class MainActivity extends Activity {
	private Context context;
	private SysConfig config;
	private View welcomePanel;
	private ViewPager welcomePager;
	private Handler handler;
	private ImageView pointImage1;
	private ImageView pointImage2;
	private ImageView pointImage3;
	private Bitmap background;
	private ImageView welcomePoster;
	/**
	 * Message codes shared by loadRunnable and the handler: homeWhat continues to navigation,
	 * setupWhat marks an installed version that differs from the stored one.
	 */
	private final int homeWhat = 1001;
	private final int setupWhat = 2001;

	int screenWidth;
	int screenHeight;

	// 至少等待1.5秒后发送启动消息
	private Runnable loadRunnable = new Runnable() {

		@Override
		public void run() {
			try {
				long start = SystemClock.elapsedRealtime();
				// 读取屏幕分辨率
				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);
				SysConfig sysConfig = new SysConfig(context);
				sysConfig.setScreenWidth(dm.widthPixels);

				// The pager is laid out on the UI thread, which owns the views.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) welcomePager
								.getLayoutParams(); layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
						welcomePager.setLayoutParams(layoutParams);
					}
				});

				Message msg = handler.obtainMessage();
				int currentApkVersion = AppInfoUtil.getAppVersionCode(context);// 获取APP版本号
				// A mismatch stores the new version, so the next launch takes the homeWhat path
				// directly.
				int dataLocalSaveApkVersion = sysConfig.getAppVesion();
				if (currentApkVersion == dataLocalSaveApkVersion) {// 版本一致
						msg.what = homeWhat;
				} else {
					sysConfig.setAppVesion(currentApkVersion);
					msg.what = setupWhat;
				}
				long end = SystemClock.elapsedRealtime();
				// Pads the elapsed work to 1500 ms: if the work took 400 ms, the thread sleeps
				// 1100 ms before sending.
				if (end - start < 1500) {
					Thread.sleep(1500 - (end - start));
				} handler.sendMessage(msg);
			} catch (Exception ex) {
			}
		}
	};
	private ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int index) {
			// All three dots are reset first, then the one for the selected page is highlighted;
			// an index above 2 leaves none highlighted.
			pointImage1.setImageResource(R.drawable.jxtx_point02);
			pointImage2.setImageResource(R.drawable.jxtx_point02);
			pointImage3.setImageResource(R.drawable.jxtx_point02);

			if (index == 0) {
				pointImage1.setImageResource(R.drawable.jxtx_point01);
			} if (index == 1) {
				pointImage2.setImageResource(R.drawable.jxtx_point01);
			} if (index == 2) {
				pointImage3.setImageResource(R.drawable.jxtx_point01);
			}
		}
	};

	// 结束当前activity
	private void finishApp() {
		finish();
	}

	public void initScreenSize() {
		// DisplayMetrics may exclude system bars, so the raw or real size is read below where the
		// platform offers it.
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

		// On API 14-16 getRawWidth/getRawHeight are reached by reflection; if that throws, the
		// metrics values stay.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
			try {
				screenWidth = (Integer) Display.class.getMethod("getRawWidth").invoke(display);
				screenHeight = (Integer) Display.class.getMethod("getRawHeight").invoke(display);
			} catch (Exception e) {
			}
		}
		// From API 17 getRealSize gives the full display size, including areas the metrics leave
		// out.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			try {
				Point point = new Point();
				Display.class.getMethod("getRealSize", Point.class).invoke(display, point);
				screenWidth = point.x;
				screenHeight = point.y;
			} catch (Exception ignored) {
			}
		}
	}

	/**
	 * JELLY_BEAN is targeted because View.setBackground, used for the poster, exists only from API
	 * 16.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_main);
		initScreenSize();
		config = new SysConfig(context);
		welcomePanel = findViewById(R.id.welcomePanel);
		welcomePager = (ViewPager) findViewById(R.id.welcomePager);
		pointImage1 = (ImageView) findViewById(R.id.im_1);
		pointImage2 = (ImageView) findViewById(R.id.im_2);
		pointImage3 = (ImageView) findViewById(R.id.im_3);
		welcomePoster = (ImageView) findViewById(R.id.welcomePoster);

		if (background == null) {
			// With a zero width no scaled bitmap is built, and the poster falls back to the
			// unscaled resource.
			if (screenWidth != 0) {
				background = BitmapUtils.compressBitmapFromResourse(this, R.drawable.page_qdpic, screenWidth, screenHeight);
				welcomePoster.setBackground(toDrawable(this, background));
			} else {
				welcomePoster.setBackgroundResource(R.drawable.page_qdpic);
			}
		}
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case homeWhat:// 正常
					Intent homeIntent = new Intent(context, A1_HomeActivity.class);
					// Starts from home; a token that isSpace rejects, with config_has_set_nickname
					// still 0, sends the user to PersonalActivity instead.
					Intent intent = !BaseUtil.isSpace(config.getToken()) && config.getCustomConfig("config_has_set_nickname", "0").equals("0") ? new Intent(context, PersonalActivity.class) : homeIntent;
					String startWalkTime = config.getCustomConfig("start_walk_time", "");
					String endWalkTime = config.getCustomConfig("end_walk_time", "");
					// An unfinished walk (start time set, end time blank) overrides both choices,
					// so WalkActivity opens even when the nickname is unset.
					Intent walkIntent = !BaseUtil.isSpace(startWalkTime) && BaseUtil.isSpace(endWalkTime) ? new Intent(context, WalkActivity.class) : intent;
					Intent train = new Intent();
					train.putExtra("task", AlarmStartService.TASK_SCHEDULE);
					train.setClass(context, AlarmStartService.class); context.startService(train);
					context.startActivity(walkIntent);
					
					// Finishing the splash keeps Back in the next activity from returning here.
					DefendManager.getInstance().startServices(context); finishApp();
					break;
				case setupWhat:// 升级
					new UpdateChecker(MainActivity.this).check();
					// After starting the update check, the home path runs through a new homeWhat
					// message rather than by falling through the switch.
					Message homeMsg = handler.obtainMessage(); homeMsg.what = homeWhat;
					handler.sendMessage(homeMsg);
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}
		};

		// Started last so handler, welcomePager and context are all assigned before loadRunnable
		// reads them on the worker thread.
		new Thread(loadRunnable).start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The scaled poster bitmap is recycled here; the resource fallback leaves it null.
		if (background != null) {
			background.recycle();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	public static Drawable toDrawable(Context context, Bitmap bitmap) {
		Drawable drawable = null;

		if (null == bitmap) {
			drawable = null;
		} else {

			// 统一设置为默认密度
			if (DisplayMetrics.DENSITY_DEFAULT != bitmap.getDensity()) {
				bitmap.setDensity(DisplayMetrics.DENSITY_DEFAULT);
			} drawable = new BitmapDrawable(context.getResources(), bitmap);
		} return drawable;
	}

}
