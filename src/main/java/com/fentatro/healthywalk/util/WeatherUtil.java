/*
 * Caches weather JSON in SysConfig, turns it back into WeatherInfo objects, and maps weather codes
 * to icon drawables. refreshWeather works out a weather city code, fetches fresh JSON, moves the
 * previous cache into the yesterday slot when it dates from yesterday, then stores the new JSON
 * under config_weather_info. getTodayWeatherInfo and getYestodayWeatherInfo read those two keys
 * back and accept the stored data only when its date matches today or yesterday.
 */
package com.fentatro.healthywalk.util;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.fentatro.healthywalk.R;
import com.fentatro.healthywalk.db.DataHelper;
import com.fentatro.healthywalk.exit.WeatherFetcher;
import com.fentatro.healthywalk.entity.LibCitys;
import com.fentatro.healthywalk.entity.common.WeatherInfo;
import com.google.gson.Gson;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeatherUtil {
	/**
	 * Several codes share one drawable, so the map is many-to-one; codes that are not keys fall
	 * back to d00 in getWeatherIcon.
	 */
	private static Map<String, Integer> WeatherIconMap = new HashMap<String, Integer>();

	static {
		WeatherIconMap.put("0", R.drawable.d00);
		WeatherIconMap.put("1", R.drawable.d01);
		WeatherIconMap.put("2", R.drawable.d02);
		WeatherIconMap.put("3", R.drawable.d03);
		WeatherIconMap.put("4", R.drawable.d04);
		WeatherIconMap.put("5", R.drawable.d04);
		WeatherIconMap.put("6", R.drawable.d14);
		WeatherIconMap.put("7", R.drawable.d07);
		WeatherIconMap.put("8", R.drawable.d07);
		WeatherIconMap.put("19", R.drawable.d07);
		WeatherIconMap.put("21", R.drawable.d07);
		WeatherIconMap.put("9", R.drawable.d10);
		WeatherIconMap.put("10", R.drawable.d10);
		WeatherIconMap.put("11", R.drawable.d10);
		WeatherIconMap.put("12", R.drawable.d10);
		WeatherIconMap.put("22", R.drawable.d10);
		WeatherIconMap.put("23", R.drawable.d10);
		WeatherIconMap.put("24", R.drawable.d10);
		WeatherIconMap.put("25", R.drawable.d10);
		WeatherIconMap.put("13", R.drawable.d13);
		WeatherIconMap.put("14", R.drawable.d14);
		WeatherIconMap.put("15", R.drawable.d14);
		WeatherIconMap.put("16", R.drawable.d14);
		WeatherIconMap.put("17", R.drawable.d14);
		WeatherIconMap.put("26", R.drawable.d14);
		WeatherIconMap.put("27", R.drawable.d14);
		WeatherIconMap.put("28", R.drawable.d14);
		WeatherIconMap.put("18", R.drawable.d18);
		WeatherIconMap.put("20", R.drawable.d30);
		WeatherIconMap.put("29", R.drawable.d30);
		WeatherIconMap.put("30", R.drawable.d30);
		WeatherIconMap.put("31", R.drawable.d30);
		WeatherIconMap.put("53", R.drawable.d30);

	}

	/**
	 * Returns null on blank JSON, a null parse, a missing date, the literal marker in weather1, a
	 * maximum temperature of 999, or data not dated today.
	 */
	public static WeatherInfo getTodayWeatherInfo(Context ctx) {
		String json = SysConfig.getConfig(ctx).getCustomConfig(
				"config_weather_info");
		if (!BaseUtil.isSpace(json)) {
			Gson gson = new Gson();
			WeatherInfo weather = gson.fromJson(json, WeatherInfo.class);
			if (weather != null) {
				if(weather.getDate_y() == null) {
					return null;
				}
				// The raw JSON is attached before the checks so the returned object carries the
				// text it came from.
				weather.setJson(json);
				if(weather.getWeather1().equals("无")) {
					return null;	
				}
				if(weather.getDayOneMaxTemp() == 999) {
					return null;
				}
				if (weather.isToday()) {
					return weather;
				}
			}
		}
		return null;
	}

	public static int getWeatherIcon(String code) {
		Integer i = WeatherIconMap.get(code);
		if (i != null) {
			return i;
		}

		return R.drawable.d00;
	}

	public static WeatherInfo getYestodayWeatherInfo(Context ctx) {
		String json = SysConfig.getConfig(ctx).getCustomConfig(
				"config_yes_weather_info");
		// Unlike the today variant, no null, date or marker checks run here; the only filter is
		// isYesToday.
		if (!BaseUtil.isSpace(json)) {
			Gson gson = new Gson();
			WeatherInfo weather = gson.fromJson(json, WeatherInfo.class);
			weather.setJson(json);
			if (weather.isYesToday()) {
				return weather;
			}
		}
		return null;
	}

	public static final String COMMAND_WEATHER = "command_refresh_weather_info";

	public static final int MSG_FRONT_GET_WEATHER_SUCCESS = 20000001;

	public static void refreshWeather(Context ctx, Handler h) {
		String cityId = "";
		String locationCity = SysConfig.getConfig(ctx).getCustomConfig(
				"config_location_city");

		// Without a located city the chosen code from config_weather_city_code is used, with
		// "101020100" when that key is unset.
		if (TextUtils.isEmpty(locationCity)) {
			cityId = SysConfig.getConfig(ctx).getCustomConfig(
					"config_weather_city_code", "101020100");
		} else {

			Dao<LibCitys, Integer> libCityDao = DataHelper.getDataHelper(ctx).getLibCitysDao();
			List<LibCitys> libCitys = new ArrayList<LibCitys>();
			try {
				QueryBuilder<LibCitys, Integer> query = libCityDao.queryBuilder();
				// The name is cut at the first "市", dropping it and everything after it, so that
				// it can match cityName exactly in lib_citys.
				if(locationCity.contains("市")){
					locationCity = locationCity.substring(0,locationCity.indexOf("市"));
				}
				Log.i("test", "final str : "+locationCity);
				query.where().eq("cityName", locationCity);

				PreparedQuery<LibCitys> pq = query.prepare();
				Log.i("test", "sql: "+pq.getStatement());
				libCitys = libCityDao.query(pq);
				
				
				Log.i("test", "city size: "+libCitys.size());
				if(libCitys.size() > 0) {
					for(LibCitys item : libCitys) {
						Log.i("test", "cityCode: "+item.getCityCode()+" cityName: "+item.getCityName()+" weatherCode: "+item.getWeatherCode() + " paretCode: "+item.getParentCode());
						// When several rows match, the last one with a weather code wins.
						if(!TextUtils.isEmpty(item.getWeatherCode())){
							cityId = item.getWeatherCode();
							Log.i("test", "final cityCode: "+cityId);
						}
					}
				}
			} catch (SQLException e1) {
				// A query failure leaves cityId empty, so the fallback below still applies.
				e1.printStackTrace();
			}  
			// A located city missing from lib_citys falls back to the chosen or default city.
			if (TextUtils.isEmpty(cityId)) {
				cityId = SysConfig.getConfig(ctx).getCustomConfig(
						"config_weather_city_code", "101020100");
			}
		}

		String json = "";
		try {
			WeatherFetcher fetch = new WeatherFetcher(ctx);
			json = fetch.getWeather(cityId);
			Log.i("test", "weatherJson: "+json);

			String todayJson = SysConfig.getConfig(ctx).getCustomConfig(
					"config_weather_info");
			// This rotation must run before the new JSON overwrites config_weather_info, or
			// yesterday's stored data would be lost; a cache that is not from yesterday is simply
			// overwritten.
			if (!BaseUtil.isSpace(todayJson)) {
				Gson gson = new Gson();
				WeatherInfo weather = gson.fromJson(todayJson,
						WeatherInfo.class);
				if (weather != null&&!BaseUtil.isSpace(weather.getDate_y())) {
					if (weather.isYesToday()) {
						// save
						SysConfig.getConfig(ctx).setCustomConfig(
								"config_yes_weather_info", todayJson);
					}
				}
			}

			// A blank fetch result keeps the old cache and sends no message; the Handler may be
			// null, in which case the cache is still updated without notice.
			if (!BaseUtil.isSpace(json)) {
				SysConfig.getConfig(ctx).setCustomConfig(
						"config_weather_info", json);
				if (h != null) {
					h.sendEmptyMessage(MSG_FRONT_GET_WEATHER_SUCCESS);
				}
			}

		} catch (Exception e) {
			// Any exception from fetching or parsing is printed and swallowed, so callers get no
			// error signal beyond the missing message.
			e.printStackTrace();
		} 

	}
}
