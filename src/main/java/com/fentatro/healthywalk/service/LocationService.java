/*
 * While running, receives GPS fixes from AMap's LocationManagerProxy and saves each one as a
 * UsrSportLocation through SportLocationService. The walk a point belongs to is read from the
 * start_walk_time config at each fix. Points are therefore tied to whatever walk start is stored
 * when they arrive, which means that value has to be set before fixes come in. onDestroy removes
 * the listener and destroys the client.
 */
package com.fentatro.healthywalk.service;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.IBinder;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.fentatro.healthywalk.dao.SportLocationService;
import com.fentatro.healthywalk.entity.UsrSportLocation;
import com.fentatro.healthywalk.util.SysConfig;

import java.util.Date;

/**
 * 健走定位服务：每个定位点存为一条 UsrSportLocation，属于 start_walk_time 开始的那次健走
 */
public class LocationService extends Service {
	private LocationManagerProxy locationClient;
	private SportLocationService locationStore;

	private AMapLocationListener locationListener = new AMapLocationListener() {

		@Override
		public void onLocationChanged(Location location) {
		}

		@Override
		public void onLocationChanged(AMapLocation location) {
			SysConfig config = SysConfig.getConfig(LocationService.this);
			UsrSportLocation loc = new UsrSportLocation();
			loc.setUserSysID(config.getUserID_());
			loc.setSportStartTime(config.getCustomConfigDate("start_walk_time"));
			// Coordinates are stored as strings, made by concatenating with an empty string.
			loc.setLatitude(location.getLatitude() + "");
			loc.setLongitude(location.getLongitude() + "");
			loc.setReserve("1");
			loc.setUpdateDateTime(new Date());
			locationStore.saveLocation(loc);
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		locationStore = new SportLocationService(this);
		locationClient = LocationManagerProxy.getInstance(this);
		// Asks for fixes from the "gps" provider at most every 2000 ms and after moving 5 m.
		locationClient.requestLocationData("gps", 2000, 5, locationListener);
	}

	@Override
	public void onDestroy() {
		// The listener is removed before the client is destroyed, so no fix is saved after
		// teardown starts.
		locationClient.removeUpdates(locationListener);
		locationClient.destroy();
		super.onDestroy();
	}
}
