/*
 * Runs an active walk session and records it when the user stops. onCreate either starts a new
 * session or resumes one kept in sysConfig under start_walk_time, end_walk_time and
 * start_walk_time_step. It starts the location service, and the step service when WalkSwitch is
 * "0", then schedules a handler message with what 20220. Each such message runs tick, which
 * refreshes the figures, draws the next stored location when the map is on, and reschedules itself
 * two seconds later. stopWalk is reached only through a confirmation dialog. It ends the services
 * and the loop, saves a UsrSport when steps were counted, and opens the result or home screen.
 */
package com.fentatro.healthywalk.ui.walk;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.PolylineOptions;
import com.fentatro.healthywalk.R;
import com.fentatro.healthywalk.dao.SportLocationService;
import com.fentatro.healthywalk.dao.SportService;
import com.fentatro.healthywalk.dao.UsrCacheRepository;
import com.fentatro.healthywalk.entity.UsrSport;
import com.fentatro.healthywalk.entity.UsrSportLocation;
import com.fentatro.healthywalk.service.LocationService;
import com.fentatro.healthywalk.step.StepService;
import com.fentatro.healthywalk.ui.A1_HomeActivity;
import com.fentatro.healthywalk.ui.BaseActivity;
import com.fentatro.healthywalk.ui.dialog.ConfirmDialog;
import com.fentatro.healthywalk.util.BaseUtil;
import com.fentatro.healthywalk.util.DateUtil;
import com.fentatro.healthywalk.util.DoNumberUtil;

import java.util.Calendar;
import java.util.Date;

public class WalkActivity extends BaseActivity {
	private MapView mapView;
	private AMap aMap;
	/** 用于显示当前的距离 */
	private TextView distanceView;
	/** 用于显示已行走的时间 */
	private TextView timeView;
	/** 用于显示当前步数 */
	private TextView stepView;
	/** 用于显示消耗卡路里 */
	private TextView calorieView;
	/** 用于显示上次运动距离 */
	private TextView lastDistanceView;
	/** 用于显示上次运动时间 */
	private TextView lastTimeView;
	/** 用于显示上次运动日期 */
	private TextView lastDataView;
	private LinearLayout lastPanel;
	private ImageView stopButton;
	/** 开始运动日期 */
	private Date startDate;
	/** 最后一次移动的纬度 */
	private Double lastLatitude;
	/** 最后一次移动的经度 */
	private Double lastLongitude;
	/** 期间所走的步数 */
	private int steps;
	/** 运动时间 */
	private long durationSeconds;
	/** 计步的服务 */
	private Intent stepServiceIntent;
	/**
	 * "0" selects the layout without a map and skips all drawing in tick; any other value, with
	 * "1" as the default for blank, turns drawing on.
	 */
	private String walkMapSwitch;
	/** 开始运行声音 */
	private MediaPlayer player;
	/**
	 * The wake lock is created in onCreate, acquired in onResume and released in onPause, so the
	 * screen stays on only while this screen is in front.
	 */
	PowerManager powerManager = null;
	PowerManager.WakeLock wakeLock = null;
	Intent locationServiceIntent = null;
	/**
	 * Passed to locationStore.getLocation with the user id and startDate, and replaced by the id
	 * of each location it returns, so each tick asks relative to the last drawn point.
	 */
	private long lastLocationId = 0L;
	/** 判断是否首次播放声音 */
	private boolean firstRun = true;
	private UsrCacheRepository userConfig = null;
	/** 循环请求的处理handler */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// The same code is queued by onCreate and tick and removed by stopWalk and
			// releaseMedia, so it is the single switch for the refresh loop.
			case 20220:
				// 循环处理用户运动相关处理
				tick();
				break;
			default:
				break;
			}
		}
	};
	private SportLocationService locationStore = null;
	private SportService sportStore = null;

	/** 播放开始声音 */
	private void playStartSound() {
		player = MediaPlayer.create(this, R.raw.start);
		player.start();
	}

	/**
	 * The stop button, the toolbar left button and the back key all come here; stopWalk runs only
	 * when the user confirms.
	 */
	private void confirmStop() {
		ConfirmDialog cd = new ConfirmDialog(mContext,
				new ConfirmDialog.ConfirmListener() {

					@Override
					public void onConfirm() {
						stopWalk();
					}
				}, "您是要停止健走吗？", "是", "否");
		cd.show();
	}

	/** 停止运动 */
	public void stopWalk() {
		// Writing end_walk_time marks the session finished, so the next onCreate starts a new one
		// instead of resuming. Both step counters that updateStats adds up are reset to "0".
		sysConfig.setCustomConfig("end_walk_time",
				DateUtil.getNow());
		sysConfig.setCustomConfig("start_walk_time_step", "0");
		sysConfig.setSteps("0");
		// The step service is stopped only under the same WalkSwitch value that made onCreate
		// start it.
		if (sysConfig.getCustomConfig("WalkSwitch", "1")
				.equals("0")) {
			if (stepServiceIntent != null) {
				stopService(stepServiceIntent);
			}
		}
		if (locationServiceIntent != null) {
			stopService(locationServiceIntent);
		}
		if (player != null) {
			player.stop();
			player.release();
			player = null;
		}
		// Removing the pending message ends the tick loop, so the figures are not refreshed after
		// the session is saved.
		handler.removeMessages(20220);
		// A session with zero steps is not saved, and the user goes straight to the home screen.
		if (steps > 0) {
			// 保存本次运动记录（距离：米）
			Date endDate = new Date();
			// The distance is stored in metres by multiplying the calculated distance by 1000 and
			// rounding, so 1.25 becomes 1250.
			sportStore.saveOrUpdateSport(new UsrSport(startDate, endDate, userSysID, steps,
					Math.round(DoNumberUtil.floatNullDowith(BaseUtil._calculateDistanceFloat(steps)) * 1000),
					BaseUtil._calculateCalorie(steps), durationSeconds, "1",
					DateUtil.getFormatDate("yyyy-MM-dd", startDate), endDate));
			// WalkShowActivity reads these three extras, and it also uses startDate to load this
			// session's stored locations.
			Intent intent = new Intent(mContext, WalkShowActivity.class);
			intent.putExtra("step", steps);
			intent.putExtra("time", durationSeconds);
			intent.putExtra("startDate", startDate);
			startActivity(intent);
		} else {
			startActivity(new Intent(mContext, A1_HomeActivity.class));
		}
		close();
	}

	/**
	 * Called from onDestroy. It stops the sound and the loop but leaves the services running and
	 * saves nothing.
	 */
	public void releaseMedia() {
		if (player != null) {
			player.stop();
			player.release();
			player = null;
		}
		handler.removeMessages(20220);
	}

	/** 2秒循环一次 */
	public void tick() {
		// The start sound plays once, on the first tick after a point has been drawn. A resumed
		// session has firstRun already false, so it stays silent.
		if (lastLatitude != null && firstRun) {
			playStartSound();
			firstRun = false;
		}
		updateStats();
		if (walkMapSwitch.equals("1")) {
			UsrSportLocation loc = locationStore.getLocation(
					sysConfig.getUserID_(), startDate, lastLocationId);
			// When no location comes back, nothing is drawn and the loop simply continues.
			if (loc != null) {
				lastLocationId = loc.getId();
				Double latitude_ = DoNumberUtil.dblNullDowith(loc.getLatitude());
				Double longitude_ = DoNumberUtil.dblNullDowith(loc
						.getLongitude());
				// 第一个点
				if (lastLatitude == null) {
					// On the first point the map is shown, a start marker is placed, and the
					// camera centres there at zoom 17.
					mapView.setVisibility(View.VISIBLE);
					lastLongitude = longitude_;
					lastLatitude = latitude_;
					aMap.addMarker(new MarkerOptions()
							.position(new LatLng(latitude_, longitude_)));
					aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(latitude_, longitude_)));
					aMap.moveCamera(CameraUpdateFactory.zoomTo(17.0F));
				} else { // 连线
					// Each later point follows the camera and adds one yellow segment from the
					// previous point. The new point then becomes the previous one.
					mapView.setVisibility(View.VISIBLE);
					aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(latitude_, longitude_)));
					aMap.moveCamera(CameraUpdateFactory.zoomTo(17.0F));
					aMap.addPolyline(new PolylineOptions()
							.add(new LatLng(lastLatitude,
									lastLongitude),
									new LatLng(latitude_,
											longitude_))
							.width(15.0F)
							.color(getResources().getColor(R.color.line_yellow)));
					lastLongitude = longitude_;
					lastLatitude = latitude_;
				}
			}
		}
		// The loop reschedules itself unconditionally and keeps running until a removeMessages
		// call.
		handler.sendEmptyMessageDelayed(20220,
				2000L);
	}

	/** 刷新数据 */
	public void updateStats() {
		// The total is the sum of the two stored counters; for example, a stored step count of
		// 1200 and a start_walk_time_step of 300 give 1500.
		steps = DoNumberUtil.intNullDowith(sysConfig.getSteps())
				+ DoNumberUtil.intNullDowith(sysConfig.getCustomConfig(
						"start_walk_time_step", "0"));
		// 距离
		distanceView.setText(BaseUtil._calculateDistanceFloat(steps));
		// 时长
		durationSeconds = DateUtil.dateDiff(Calendar.SECOND, startDate,
				new Date());
		// durationSeconds is the whole seconds from startDate to now. For a resumed session
		// startDate is the stored start, so the time spent away from this screen is counted.
		timeView.setText(DateUtil.getFromS(durationSeconds));
		// 步数
		stepView.setText(steps + "");
		// 卡路里
		calorieView.setText(BaseUtil._calculateCalorie(steps) + "");
	}

	@Override
	public void leftButtonClick() {
		confirmStop();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userConfig = new UsrCacheRepository(mContext);
		locationStore = new SportLocationService(this);
		sportStore = new SportService(this);
		walkMapSwitch = userConfig.getCacheValue(userSysID,
				"WalkMapSwitch");
		if (BaseUtil.isSpace(walkMapSwitch)) {
			walkMapSwitch = "1";
		}
		if (walkMapSwitch.equals("0")) {
			setContentView2Base(R.layout.walk_notmap);
		} else {
			setContentView2Base(R.layout.walk);
		}
		setTitle(R.string.sporting);
		setToolBarLeftButton2();
		// 组件初始化
		distanceView = (TextView) findViewById(R.id.tv_distance);
		timeView = (TextView) findViewById(R.id.tv_time);
		stepView = (TextView) findViewById(R.id.tv_step);
		calorieView = (TextView) findViewById(R.id.tv_calorie);
		stopButton = (ImageView) findViewById(R.id.tv_stop);
		lastDataView = (TextView) findViewById(R.id.tv_lastdata);
		lastDistanceView = (TextView) findViewById(R.id.tv_lastdistance);
		lastTimeView = (TextView) findViewById(R.id.tv_lasttime);
		lastPanel = (LinearLayout) findViewById(R.id.l_last);
		String walkStartDate = sysConfig.getCustomConfig(
				"start_walk_time", "");
		String walkEndDate = sysConfig.getCustomConfig(
				"end_walk_time", "");
		// A new session begins when no start is stored or when the last session has an end time.
		// Otherwise the stored start is resumed.
		if (BaseUtil.isSpace(walkStartDate)
				|| !BaseUtil.isSpace(walkEndDate)) {
			// 每次点击开始时更新时间
			startDate = DateUtil.getDate("yyyy-MM-dd HH:mm:ss", DateUtil.getNow());
			// The start time is saved in the same pattern that the resume branch parses it with.
			sysConfig.setCustomConfig("start_walk_time",
					DateUtil.getFormatDate("yyyy-MM-dd HH:mm:ss", startDate));
			sysConfig.setCustomConfig("start_walk_time_date",
					DateUtil.getFormatDate("yyyy-MM-dd HH:mm:ss", startDate));
			sysConfig.setCustomConfig("start_walk_time_step",
					"0");
			sysConfig.setCustomConfig("end_walk_time", "");
			sysConfig.setSteps("0");
		} else {
			startDate = DateUtil.getDate("yyyy-MM-dd HH:mm:ss",
					walkStartDate);
			// A resumed session does not replay the start sound.
			firstRun = false;
		}
		// The step service runs only when WalkSwitch is "0"; the default is "1".
		if (sysConfig.getCustomConfig("WalkSwitch", "1")
				.equals("0")) {
			//开启服务
			stepServiceIntent = new Intent(this, StepService.class);
			startService(stepServiceIntent);
		}
		//获取GPS
		locationServiceIntent = new Intent(this, LocationService.class);
		// The location service is always started, and the first tick follows two seconds after
		// onCreate.
		startService(locationServiceIntent);
		//启动定时器
		handler.sendEmptyMessageDelayed(20220,
				2000L);
		mapView = (MapView) findViewById(R.id.map);
		mapView.onCreate(savedInstanceState);
		// 初始化地图方法
		if (aMap == null) {
			// 初始化地图
			aMap = mapView.getMap();
			aMap.moveCamera(CameraUpdateFactory.zoomTo(17.0F));
			// The map stays hidden until tick draws the first point.
			mapView.setVisibility(View.GONE);
		}
		// 保持屏幕常亮的唤醒锁
		powerManager = (PowerManager) getSystemService(POWER_SERVICE);
		wakeLock = powerManager.newWakeLock(
				PowerManager.FULL_WAKE_LOCK, "My Lock");
		// 停止按钮监听事件
		stopButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				confirmStop();
			}
		});
		// 读取上次数据
		UsrSport last = sportStore.getLastSport(userSysID);
		if (last != null) {
			lastDataView.setText(DateUtil.getFormatDate("yyyy-MM-dd",
					last.getSportEndTime()));
			// The last distance is stored in metres and shown in kilometres with two decimals, so
			// 1250 is shown as "1.25".
			lastDistanceView.setText(String.format("%.2f",
					last.getDistance() / 1000f));
			lastTimeView.setText(DateUtil.getFromS(last.getSportTime()));
			lastPanel.setVisibility(View.VISIBLE);
		} else {
			lastPanel.setVisibility(View.GONE);
		}

	}

	@Override
	protected void onDestroy() {
		mapView.onDestroy();
		releaseMedia();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key goes through the same confirmation as the stop button.
			confirmStop();
		}
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		wakeLock.release();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
		wakeLock.acquire();
	}
}
