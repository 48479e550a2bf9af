/*
 * Checks how WeatherUtil reads its cached forecasts from SysConfig. Today's forecast is returned
 * only when its date is today and its temperatures are accepted, and yesterday's forecast has its
 * own slot. A refresh for a located city the lookup does not know still succeeds and moves the old
 * forecast into yesterday's slot.
 */
package com.fentatro.healthywalk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.fentatro.healthywalk.TestSupport;
import com.fentatro.healthywalk.entity.common.WeatherInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

/** The forecast cache: which day a forecast is for, yesterday's slot, the city it is asked for. */
@RunWith(RobolectricTestRunner.class)
public class WeatherUtilTest extends TestSupport {

	/**
	 * Builds a one-day forecast in the JSON form the cache holds, dated by date_y, with only the
	 * temperature text varying.
	 */
	private static String forecast(Date day, String temp1) {
		return "{\"date_y\":\"" + DateUtil.getFormatDate("yyyy-MM-dd", day) + "\",\"weather1\":\"晴\",\"temp1\":\""
				+ temp1 + "\",\"img1\":\"0\"}";
	}

	@Test
	public void forecastDaysFollowTheCalendar() {
		Date leap = DateUtil.getDate("yyyy-MM-dd HH:mm:ss", "2024-02-28 23:30:00");
		// Adding days crosses the leap day and the month end by the calendar.
		assertEquals("2/29", DateUtil.getFormatDate("M/dd", DateUtil.dateAdd(DateUtil.DAY, 1, leap)));
		assertEquals("3/01", DateUtil.getFormatDate("M/dd", DateUtil.dateAdd(DateUtil.DAY, 2, leap)));
		assertEquals("周四", DateUtil.getWeekdayWeek(DateUtil.dateAdd(DateUtil.DAY, 1, leap)));

		Application app = RuntimeEnvironment.getApplication();
		SysConfig config = SysConfig.getConfig(app);
		Date yesterday = DateUtil.dateAdd(DateUtil.DAY, -1, new Date());
		config.setCustomConfig("config_weather_info", forecast(new Date(), "28℃~19℃"));
		WeatherInfo today = WeatherUtil.getTodayWeatherInfo(app);
		assertNotNull(today);
		// 28 is taken from the front of the range 28℃~19℃.
		assertEquals(28, today.getDayOneMaxTemp());
		config.setCustomConfig("config_weather_info", forecast(yesterday, "28℃~19℃"));
		// A forecast dated yesterday no longer counts as today's.
		assertNull(WeatherUtil.getTodayWeatherInfo(app));
		config.setCustomConfig("config_weather_info", forecast(new Date(), "999℃~999℃"));
		// A forecast dated today but reading 999 degrees is refused as well.
		assertNull(WeatherUtil.getTodayWeatherInfo(app));
		config.setCustomConfig("config_yes_weather_info", forecast(yesterday, "20℃~10℃"));
		assertEquals("20℃~10℃", WeatherUtil.getYestodayWeatherInfo(app).getTemp1());
	}

	@Test
	public void unknownLocatedCityFallsBackToTheChosenOneAndYesterdayIsKept() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		appLogin("13700000009");
		SysConfig config = SysConfig.getConfig(app);
		// The located city is one the lookup does not know, and a chosen city code is already
		// stored.
		config.setCustomConfig("config_location_city", "某某市");
		config.setCustomConfig("config_weather_city_code", "101010100");
		String old = forecast(DateUtil.dateAdd(DateUtil.DAY, -1, new Date()), "20℃~10℃");
		config.setCustomConfig("config_weather_info", old);
		final int[] messages = new int[1];
		// The handler keeps the last message code it receives, and idling the main looper delivers
		// that message.
		WeatherUtil.refreshWeather(app, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(android.os.Message msg) {
				messages[0] = msg.what;
			}
		});
		org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertEquals(WeatherUtil.MSG_FRONT_GET_WEATHER_SUCCESS, messages[0]);
		assertEquals("30℃~18℃", WeatherUtil.getTodayWeatherInfo(app).getTemp1());
		// The forecast that was current before the refresh is kept as yesterday's.
		assertEquals(old, config.getCustomConfig("config_yes_weather_info"));
	}
}
