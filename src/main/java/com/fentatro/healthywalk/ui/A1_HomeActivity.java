/*
 * Home screen. onCreate binds the views, routes the weather line and every child of home_entries
 * to onClick, and shows the stored weather and banners. A background thread then refreshes weather
 * and top ads and signals the handler to redraw on the main thread. onResume redraws today's
 * steps, distance and calorie from the day totals. A banner click fetches its target URL off the
 * main thread, then opens the web activity through the handler. The static instance points at this
 * screen from onCreate to onDestroy, and refreshStepView is public so it can be called through
 * that reference.
 */
package com.fentatro.healthywalk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentatro.healthywalk.R;
import com.fentatro.healthywalk.dao.SportService;
import com.fentatro.healthywalk.db.DataHelper;
import com.fentatro.healthywalk.db.dao.SysTopAdvertisingDao;
import com.fentatro.healthywalk.entity.SysTopAdvertising;
import com.fentatro.healthywalk.entity.UsrSport;
import com.fentatro.healthywalk.entity.common.WeatherInfo;
import com.fentatro.healthywalk.exit.BannerSkipUrlFetcher;
import com.fentatro.healthywalk.exit.TopAdvertisingSync;
import com.fentatro.healthywalk.ui.family.FamilyActivity;
import com.fentatro.healthywalk.ui.front.WeatherDialog;
import com.fentatro.healthywalk.ui.integration.SportGiftActivity;
import com.fentatro.healthywalk.ui.login.S1_LoginVerifyActivity;
import com.fentatro.healthywalk.ui.personal.PersonalHomeActivity;
import com.fentatro.healthywalk.ui.rank.HomeRankActivity;
import com.fentatro.healthywalk.ui.share.ShareActivity;
import com.fentatro.healthywalk.ui.walk.WalkActivity;
import com.fentatro.healthywalk.util.BaseUtil;
import com.fentatro.healthywalk.util.DateUtil;
import com.fentatro.healthywalk.util.WeatherUtil;
import com.ralritra.webview.RalritraMainProEnterActivity;

/**
 * 首页：今天的步数、距离、卡路里，天气，顶部广告，各功能入口
 */
public class A1_HomeActivity extends BaseActivity implements View.OnClickListener {
	/** 打开时的首页，StepCounter 用它刷新步数 */
	public static A1_HomeActivity instance;

	private TextView stepsView;
	private TextView distanceView;
	private TextView calorieView;
	private View weatherLine;
	private ImageView weatherIcon;
	private TextView weatherText;
	private LinearLayout bannerLayout;

	/**
	 * Must differ from WeatherUtil.MSG_FRONT_GET_WEATHER_SUCCESS: handleMessage tests the weather
	 * code first, so an equal value would never redraw the banners.
	 */
	private static final int MSG_BANNERS = 1;

	/**
	 * A Handler made without a Looper binds to the creating thread; this field is set during
	 * construction on the main thread, so its messages and posts run there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == WeatherUtil.MSG_FRONT_GET_WEATHER_SUCCESS) {
				showWeather();
			} else if (msg.what == MSG_BANNERS) {
				showBanners();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView2Base(R.layout.a1_home);
		setTitle(R.string.home_title);
		instance = this;
		stepsView = (TextView) findViewById(R.id.home_steps);
		distanceView = (TextView) findViewById(R.id.home_distance);
		calorieView = (TextView) findViewById(R.id.home_calorie);
		weatherLine = findViewById(R.id.home_weather);
		weatherIcon = (ImageView) findViewById(R.id.home_weather_icon);
		weatherText = (TextView) findViewById(R.id.home_weather_text);
		bannerLayout = (LinearLayout) findViewById(R.id.home_banners);
		weatherLine.setOnClickListener(this);
		// 入口：home_entries 里的每个按钮都由 onClick 处理
		ViewGroup entries = (ViewGroup) findViewById(R.id.home_entries);
		// Only direct children get the listener; an ID that onClick does not know falls to its
		// default branch and does nothing.
		for (int i = 0; i < entries.getChildCount(); i++) {
			entries.getChildAt(i).setOnClickListener(this);
		}
		// The stored data is shown at once, so the screen is not empty while the refresh thread
		// runs.
		showWeather();
		showBanners();
		// 天气与顶部广告从服务器刷新，完成后由 handler 显示
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The weather refresh reports back through the handler it is given. The banner
				// message is sent once refreshAdvertising returns.
				WeatherUtil.refreshWeather(mContext, handler);
				new TopAdvertisingSync(mContext).refreshAdvertising(sysConfig);
				handler.sendEmptyMessage(MSG_BANNERS);
			}
		}).start();
	}

	private void showWeather() {
		WeatherInfo today = WeatherUtil.getTodayWeatherInfo(this);
		// When there is no weather for today, the whole line is hidden.
		weatherLine.setVisibility(today == null ? View.GONE : View.VISIBLE);
		if (today != null) {
			weatherIcon.setImageResource(WeatherUtil.getWeatherIcon(today.getImg1()));
			weatherText.setText(today.getWeather1() + "  " + today.getTemp1());
		}
	}

	/** 顶部广告，点击打开其链接 */
	private void showBanners() {
		// Called both from onCreate and after every refresh, so the old banners are cleared first
		// to avoid duplicates.
		bannerLayout.removeAllViews();
		for (SysTopAdvertising ad : new SysTopAdvertisingDao(DataHelper.getDataHelper(this).getSysTopAdvertisingDao()).getAll()) {
			ImageView banner = new ImageView(this);
			banner.setLayoutParams(new LinearLayout.LayoutParams(
					getResources().getDimensionPixelSize(R.dimen.home_banner_width),
					getResources().getDimensionPixelSize(R.dimen.home_banner_height)));
			banner.setScaleType(ImageView.ScaleType.CENTER_CROP);
			banner.setBackgroundResource(R.drawable.home_banner);
			banner.setContentDescription(ad.getTitle());
			// The ad travels on the view's tag, which is how bannerListener knows which banner was
			// clicked.
			banner.setTag(ad);
			banner.setOnClickListener(bannerListener);
			imageLoader.displayImage(ad.getHeadPic(), banner, options);
			bannerLayout.addView(banner);
		}
	}

	private View.OnClickListener bannerListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			final SysTopAdvertising ad = (SysTopAdvertising) v.getTag();
			new Thread(new Runnable() {
				@Override
				public void run() {
					final String url = new BannerSkipUrlFetcher(mContext, ad.getLinkFlag(), ad.getWebLink()).fetchSkipUrl();
					// A null URL means the fetch gave nothing, and no page is opened.
					if (url == null) {
						return;
					}
					// The activity is started from the main thread through the handler, not from
					// the fetching thread.
					handler.post(new Runnable() {
						@Override
						public void run() {
							Intent intent = new Intent(mContext, RalritraMainProEnterActivity.class);
							// Source 2 marks a banner; onClick passes 3 for the community page and
							// 1 for activities.
							intent.putExtra("web_view_come_source", 2);
							intent.putExtra("banner_skip_url", url);
							startActivity(intent);
						}
					});
				}
			}).start();
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Redrawn on every resume, so steps counted while another screen was open show up on
		// return.
		refreshStepView();
	}

	/**
	 * 显示今天的步数、距离、卡路里（当天的汇总记录）
	 */
	public void refreshStepView() {
		// A day with no record shows 0 steps. Distance and calorie are computed from the step
		// count, not read from the record.
		UsrSport sport = new SportService(this).getSportSteps(userSysID, DateUtil.getToday());
		int steps = sport == null ? 0 : sport.getSteps();
		stepsView.setText(steps + getString(R.string.home_steps_unit));
		distanceView.setText(getString(R.string.home_distance, BaseUtil._calculateDistanceFloat(steps)));
		calorieView.setText(getString(R.string.home_calorie, BaseUtil._calculateCalorie(steps)));
	}

	@Override
	public void onClick(View v) {
		// 排行榜、朋友组、积分、跑友圈、活动、我的要用服务器：没有 token 时先去登录
		if ((v.getId() == R.id.home_rank || v.getId() == R.id.home_family || v.getId() == R.id.home_credits || v.getId() == R.id.home_community
				|| v.getId() == R.id.home_activities || v.getId() == R.id.home_me) && BaseUtil.isSpace(sysConfig.getToken())) {
			startActivity(new Intent(this, S1_LoginVerifyActivity.class));
			return;
		}
		switch (v.getId()) {
		case R.id.home_weather:
			new WeatherDialog(this).show();
			break;
		case R.id.home_walk:
			startActivity(new Intent(this, WalkActivity.class));
			break;
		case R.id.home_rank:
			startActivity(new Intent(this, HomeRankActivity.class));
			break;
		case R.id.home_family:
			startActivity(new Intent(this, FamilyActivity.class));
			break;
		case R.id.home_share:
			startActivity(new Intent(this, ShareActivity.class));
			break;
		case R.id.home_credits:
			startActivity(new Intent(this, SportGiftActivity.class));
			break;
		case R.id.home_community:
			startActivity(new Intent(this, RalritraMainProEnterActivity.class).putExtra("web_view_come_source", 3));
			break;
		case R.id.home_activities:
			startActivity(new Intent(this, RalritraMainProEnterActivity.class).putExtra("web_view_come_source", 1));
			break;
		case R.id.home_me:
			startActivity(new Intent(this, PersonalHomeActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Cleared only if it still points at this screen, so destroying an older home screen does
		// not drop a newer one's reference.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
}
