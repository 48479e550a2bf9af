/*
 * Holds app-wide state for the walking app. onCreate records the singleton, initialises xUtils,
 * stat tracking, the image loader, appContext and the Volley queue, then starts an AMap location
 * request. The listener saves the city into SysConfig and stops updates once a city name arrives;
 * otherwise a 12-second timeout stops them. It also keeps a list of opened activities for bulk
 * finishing.
 */
package com.fentatro.healthywalk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.fentatro.healthywalk.net.VolleyManager;
import com.fentatro.healthywalk.util.SysConfig;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.ralritra.util.StatHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用全局变量。定位地址、应用配置等
 */
public class CareApplication extends Application {
	private static CareApplication instance;
	public static Context appContext;

	/** 高德定位客户端 */
	private LocationManagerProxy locationClient = null;
	/** 高德定位结果 */
	private AMapLocation location;
	/** 当前定位城市名 */
	private String city = null;
	/** 缓存容器 */
	private Map<String, Object> cache = new HashMap<String, Object>();

	/** UI线程 */
	private Handler handler = new Handler();
	private boolean tracking = true;
	/** activity 集合 */
	private List<Activity> activities = new ArrayList<Activity>();

	/** 显示时间的配置键 */
	private String displayTimeKey = "showTime";

	/**
	 * Posted 12 s after startLocation; it stops updates whether or not a fix has arrived, bounding
	 * how long location runs.
	 */
	private Runnable locateTimeout = new Runnable() {

		@Override
		public void run() {
			if (location == null) {
				stopLocation();
			} stopLocation();
		}
	};

	private AMapLocationListener locationListener = new AMapLocationListener() {

		@Override
		public void onLocationChanged(Location location) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onLocationChanged(AMapLocation location) {
			CareApplication.this.location = location;
			if (location != null) {
				city = null;
				city = location.getCity();// 城市信息
				// Updates continue until a non-empty city is seen, so a fix without city info
				// keeps the request alive until the timeout.
				if (!TextUtils.isEmpty(city)) {
					SysConfig.getConfig(appContext).setCustomConfig("config_location_city", city);
					stopLocation();
				}
			}
		}
	};

	/**
	 * Until onCreate has run, this returns a new object that is not stored, so each such call gets
	 * a different instance.
	 */
	public static CareApplication getInstance() {
		if (null == instance) {
			return new CareApplication();
		} return instance;
	}

	public static void initImageLoader(Context context) {
		// Disk cache is 50 * 1024 * 1024 = 52,428,800 bytes with MD5 file names; LIFO ordering
		// loads the most recently requested images first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(3).denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator()).diskCacheSize(50 * 1024 * 1024)
				.tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs().build(); ImageLoader.getInstance().init(config);
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void setDisplayTimeKey(String key) {
		displayTimeKey = key;
	}

	public void finishActivities() {// 删除所有activity，不包括启动activity
		// Walks from the end so removing index i never shifts unvisited items; it stops at 1, so
		// with three activities it finishes indexes 2 and 1 and keeps the first.
		for (int i = activities.size() - 1; i > 0; i--) {
			Activity activity = activities.get(i);
			activity.finish();
			activities.remove(i);
		}
	}

	public String getDisplayTimeKey() {
		return displayTimeKey;
	}

	public String getCity() {
		return city;
	}

	public void startLocation() {
		locationClient = LocationManagerProxy.getInstance(this);
		// Requests updates every 1000 ms or 50 m; the timeout goes through the handler created
		// along with this Application.
		locationClient.requestLocationData(
				"lbs", 1000, 50, locationListener);
		handler.postDelayed(locateTimeout, 1000 * 12);
	}

	public void stopLocation() {
		// Does nothing when startLocation has not yet created a client.
		if (null != locationClient) {
			locationClient.removeUpdates(locationListener);
			locationClient.destroy();
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		org.xutils.x.Ext.init(this);
		org.xutils.x.Ext.setDebug(true);
		StatHelper.startTracking(this);
		initImageLoader(getApplicationContext());
		// appContext must be set before startLocation, because the listener writes the city
		// through SysConfig.getConfig(appContext).
		appContext = this;
		VolleyManager.initQueue(this);
		startLocation();
	}
}
