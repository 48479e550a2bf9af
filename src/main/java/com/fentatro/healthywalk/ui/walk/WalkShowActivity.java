/*
 * Shows the result of a finished walk from the step, time and startDate extras that
 * WalkActivity.stopWalk sends. The figures are computed from the step count. The track comes from
 * the locations stored since startDate. addTrackPoints thins those locations into the parallel
 * latitudes and longitudes lists. showResult draws these as a start marker, yellow segments
 * between consecutive points, and an end marker. The share button captures the window below the
 * header into shareBitmap once and shows a ShareDialog. A background thread syncs sport data on
 * creation. The back key and the left button both go to the home screen.
 */
package com.fentatro.healthywalk.ui.walk;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.PolylineOptions;
import com.fentatro.healthywalk.R;
import com.fentatro.healthywalk.dao.SportLocationService;
import com.fentatro.healthywalk.dao.SportService;
import com.fentatro.healthywalk.dao.UsrCacheRepository;
import com.fentatro.healthywalk.entity.UsrSportLocation;
import com.fentatro.healthywalk.exit.SportDataSync;
import com.fentatro.healthywalk.ui.A1_HomeActivity;
import com.fentatro.healthywalk.ui.BaseActivity;
import com.fentatro.healthywalk.ui.ShareDialog;
import com.fentatro.healthywalk.util.BaseUtil;
import com.fentatro.healthywalk.util.DateUtil;
import com.fentatro.healthywalk.util.DoNumberUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** 运动结果显示 */
public class WalkShowActivity extends BaseActivity {
	private AMap aMap;
	private MapView mapView;
	/** 运动距离 */
	private TextView distanceView;
	/** 运动时间 */
	private TextView timeView;
	/** 步数 */
	private TextView stepView;
	/** 卡路里 */
	private TextView calorieView;
	/** 当前日期 */
	private TextView dateView;
	public SportService sportStore = null;
	public SportLocationService locationStore = null;
	/**
	 * latitudes and longitudes are parallel lists, where index i in both is the same point. Only
	 * addTrackPoints adds to them, and it never clears them.
	 */
	private List<Double> longitudes = new ArrayList<Double>();
	private List<Double> latitudes = new ArrayList<Double>();
	private UsrCacheRepository userConfig = null;
	private LinearLayout shareLayout;
	private Bitmap shareBitmap;

	/**
	 * The bounds span the four locations fetched by keys "1" to "4"; all four are dereferenced, so
	 * each must be non-null.
	 */
	private LatLngBounds getBounds(UsrSportLocation top1,
			UsrSportLocation top2, UsrSportLocation top3, UsrSportLocation top4) {
		return new LatLngBounds.Builder().include(
				new LatLng(DoNumberUtil.dblNullDowith(top1.getLatitude()),
						DoNumberUtil.dblNullDowith(top1.getLongitude())))
				.include(new LatLng(DoNumberUtil.dblNullDowith(top2.getLatitude()),
						DoNumberUtil.dblNullDowith(top2.getLongitude())))
				.include(new LatLng(DoNumberUtil.dblNullDowith(top3.getLatitude()),
						DoNumberUtil.dblNullDowith(top3.getLongitude())))
				.include(new LatLng(DoNumberUtil.dblNullDowith(top4.getLatitude()),
						DoNumberUtil.dblNullDowith(top4.getLongitude()))).build();
	}

	private void addTrackPoints(List<UsrSportLocation> list) {
		if (!BaseUtil.isSpace(list)) {
			int length = list.size();
			// A single stored point is added once, so showResult draws only the start marker.
			if (length == 1) {
				UsrSportLocation value = list.get(0);
				longitudes.add(DoNumberUtil.dblNullDowith(value.getLongitude()));
				latitudes.add(DoNumberUtil.dblNullDowith(value.getLatitude()));
			} else {
				UsrSportLocation value = list.get(0);
				longitudes.add(DoNumberUtil.dblNullDowith(value.getLongitude()));
				latitudes.add(DoNumberUtil.dblNullDowith(value.getLatitude()));
				// The step caps sampling near 500 points. For example, 1000 locations give a step
				// of 2, which samples indexes 1, 3 and so on up to 999 before the last point is
				// appended. With 500 or fewer locations the step is 1 and every point is taken.
				float size = length > 500 ? length / 500f : 1;
				// i keeps its fraction and is truncated only to pick a point, e.g. a step of 1.5
				// visits 1, 2, 4, 5, 7.
				for (float i = 1; i < list.size(); i += size) {
					UsrSportLocation point = list.get((int) i);
					longitudes.add(DoNumberUtil.dblNullDowith(point
							.getLongitude()));
					latitudes.add(DoNumberUtil.dblNullDowith(point
							.getLatitude()));
				}
				// The last location is appended after the loop, so the track always ends at the
				// final stored point whatever the step.
				UsrSportLocation lastPoint = list.get(length - 1);
				longitudes
						.add(DoNumberUtil.dblNullDowith(lastPoint.getLongitude()));
				latitudes.add(DoNumberUtil.dblNullDowith(lastPoint.getLatitude()));
			}
		}
	}

	/** 清除分享内容 */
	private void clearShareView() {
		shareLayout.removeAllViews();
		shareLayout.setVisibility(View.GONE);
	}

	/** 运动结果显示 */
	public void showResult() {
		// Without extras nothing is filled in, and no track is drawn.
		if (this.getIntent().getExtras() != null) {
			int step = DoNumberUtil.intNullDowith(this.getIntent()
					.getExtras().get("step").toString());
			long time = DoNumberUtil.lngNullDowith(this.getIntent()
					.getExtras().get("time").toString());
			Date startDate = (Date) this.getIntent().getExtras()
					.get("startDate");
			List<UsrSportLocation> locations = locationStore
					.getLocationsByDate(startDate);
			addTrackPoints(locations);
			distanceView.setText(BaseUtil._calculateDistanceFloat(step));
			stepView.setText(step + "");
			calorieView.setText(BaseUtil._calculateCalorie(step) + "");
			timeView.setText(DateUtil.getFromS(time));
			dateView.setText(DateUtil.getFormatDate("yyyy-MM-dd",
					new Date()));

			// Map drawing happens only when at least one point was collected.
			if (!BaseUtil.isSpace(longitudes)) {
				// 获取四个点的位置
				UsrSportLocation top1 = locationStore.getLocationByKey("1",
						startDate);
				UsrSportLocation top2 = locationStore.getLocationByKey("2",
						startDate);
				UsrSportLocation top3 = locationStore.getLocationByKey("3",
						startDate);
				UsrSportLocation top4 = locationStore.getLocationByKey("4",
						startDate);
				aMap.addMarker(new MarkerOptions()
						.position(new LatLng(latitudes.get(0),
								longitudes.get(0))));
				// The camera fits the bounds of the four keyed locations with 10 pixels of
				// padding. This replaces the zoom 17 set in onCreate.
				aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(getBounds(top1,
						top2, top3, top4), 10));
				// Each i draws the segment from point i-2 to point i-1, so n points give n-1
				// segments; for example, 3 points draw 0 to 1 and 1 to 2.
				for (int i = 2; i <= latitudes.size(); i++) {
					aMap.addPolyline(new PolylineOptions()
							.add(new LatLng(latitudes.get(i - 2),
									longitudes.get(i - 2)),
									new LatLng(latitudes
											.get(i - 1), longitudes
											.get(i - 1))).width(15.0F)
							.color(getResources().getColor(R.color.line_yellow)));
				}
				// The end marker is added only when there is more than one point, so a single
				// point never gets two markers.
				if (longitudes.size() > 1) {
					aMap.addMarker(
							new MarkerOptions()
									.position(new LatLng(
											latitudes.get(latitudes
													.size() - 1),
											longitudes.get(longitudes
													.size() - 1))));
				}
			}
		}
	}

	@Override
	public void leftButtonClick() {
		startActivity(new Intent(mContext, A1_HomeActivity.class));
		close();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userConfig = new UsrCacheRepository(mContext);
		// This uses the same WalkMapSwitch rule as WalkActivity: blank means "1", and "0" chooses
		// the walk_result layout.
		String walkMapSwitch = userConfig.getCacheValue(userSysID,
				"WalkMapSwitch");
		if (BaseUtil.isSpace(walkMapSwitch)) {
			walkMapSwitch = "1";
		}
		if (walkMapSwitch.equals("0")) {
			setContentView2Base(R.layout.walk_result);
		} else {
			setContentView2Base(R.layout.walkshow);
		}
		sportStore = new SportService(this);
		locationStore = new SportLocationService(this);
		// 组件初始化
		distanceView = (TextView) findViewById(R.id.tv_distance);
		timeView = (TextView) findViewById(R.id.tv_time);
		stepView = (TextView) findViewById(R.id.tv_step);
		dateView = (TextView) findViewById(R.id.tv_nowDate);
		calorieView = (TextView) findViewById(R.id.tv_calorie);
		// 分享内容区域
		shareLayout = (LinearLayout) findViewById(R.id.share_layout);
		mapView = (MapView) findViewById(R.id.map);
		// The map view's lifecycle is forwarded here in onCreate, and later in onResume and
		// onDestroy.
		mapView.onCreate(savedInstanceState);
		// 初始化地图方法
		if (aMap == null) {
			// 初始化地图
			aMap = mapView.getMap();
			aMap.moveCamera(CameraUpdateFactory.zoomTo(17.0F));
		}
		setToolBarLeftButton2();
		setTitle(R.string.sporting);
		setToolBarRightButtonByString3(R.string.share);
		showResult();
		// 同步数据
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The sync runs on its own thread so that it stays off the UI thread.
				new SportDataSync(mContext).syncAll(sysConfig);
			}
		}).start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onDestroy() {
		mapView.onDestroy();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			startActivity(new Intent(mContext, A1_HomeActivity.class));
			close();
		}
		return false;
	}

	@Override
	public void rightButtonClick() {
		shareLayout.removeAllViews();
		shareLayout.setVisibility(View.VISIBLE);
		// The window is captured only on the first share press; later presses reuse shareBitmap.
		// The crop drops the status bar and a header taken as 45/320 of the screen width, so a
		// 1080-pixel width drops 151 pixels below the status bar.
		if (shareBitmap == null) {
			try {
				View view = getWindow().getDecorView();
				view.setDrawingCacheEnabled(true);
				Bitmap bmp = view.getDrawingCache();
				//屏幕宽
				int width_ = getWindowManager().getDefaultDisplay().getWidth();
				//屏幕高
				int height = getWindowManager().getDefaultDisplay().getHeight();
				//状态栏高度
				int statusBarHeight = getWindow().findViewById(
						android.R.id.content).getTop();
				//header高度
				int headerHeight_ = width_ * 45 / 320;
				//重新生成view，参数分别是：原始view的图片；截图起点的x坐标；截图起点的y坐标；截图view的宽；截图view的高。
				shareBitmap = Bitmap.createBitmap(bmp, 0, statusBarHeight
						+ headerHeight_, width_, height - statusBarHeight
						- headerHeight_);
				// The drawing cache is released once the cropped bitmap has been made.
				view.destroyDrawingCache();
			} catch (Exception e) {
			}
		}
		shareLayout.setVisibility(View.VISIBLE);
		shareLayout.addView(new ShareDialog(mContext, this, "悦动人生",
				"运动轨迹", shareBitmap, new ShareDialog.ShareListener() {
					@Override
					public void itemSubmit() {
						// Submitting in the dialog empties and hides the share area, leaving
						// shareBitmap in place for the next press.
						clearShareView();
					}
				}));
	}
}
