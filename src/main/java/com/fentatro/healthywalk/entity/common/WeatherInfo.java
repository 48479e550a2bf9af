/*
 * Forecast object filled by Gson, with each field read through its own getter. getDayOneMaxTemp
 * turns the temp1 text into an int, with 999 when it cannot. isToday and isYesToday compare date_y
 * with today's and yesterday's date strings from DateUtil.
 */
package com.fentatro.healthywalk.entity.common;

import com.fentatro.healthywalk.util.DateUtil;

import java.util.Date;

/**
 * 天气预报（Gson 解析 config_weather_info）：今天 1，之后三天 2-4，temp6 为昨天；温度形如 "28℃~19℃"
 */
public class WeatherInfo {
	private String date_y;
	private String weather1;
	private String weather2;
	private String weather3;
	private String weather4;
	private String temp1;
	private String temp2;
	private String temp3;
	private String temp4;
	private String temp6;
	private String img1;
	private String pm25;
	private String pm;
	private String wind1;
	/**
	 * Marked transient so Gson leaves it out when parsing and when writing JSON; it is set only
	 * through setJson.
	 */
	private transient String json;

	public String getDate_y() {
		return date_y;
	}

	public String getWeather1() {
		return weather1;
	}

	public String getWeather2() {
		return weather2;
	}

	public String getWeather3() {
		return weather3;
	}

	public String getWeather4() {
		return weather4;
	}

	public String getTemp1() {
		return temp1;
	}

	public String getTemp2() {
		return temp2;
	}

	public String getTemp3() {
		return temp3;
	}

	public String getTemp4() {
		return temp4;
	}

	public String getTemp6() {
		return temp6;
	}

	public String getImg1() {
		return img1;
	}

	public String getPm25() {
		return pm25;
	}

	public String getPm() {
		return pm;
	}

	public String getWind1() {
		return wind1;
	}

	public void setJson(String json) {
		this.json = json;
	}

	/**
	 * 今天的最高温度；没有时 999
	 */
	public int getDayOneMaxTemp() {
		// Example: "28℃~19℃" splits to "28℃", loses the sign and gives 28. A temp1 without "~" is
		// parsed whole, and a null or non-numeric temp1 ends in the catch.
		try {
			return Integer.parseInt(temp1.split("~")[0].replace("℃", "").trim());
		} catch (Exception e) {
			return 999;
		}
	}

	public boolean isToday() {
		return DateUtil.getToday().equals(date_y);
	}

	public boolean isYesToday() {
		// Yesterday is formatted as yyyy-MM-dd, so this matches only when date_y uses that same
		// form.
		return DateUtil.getFormatDate("yyyy-MM-dd", DateUtil.dateAdd(DateUtil.DAY, -1, new Date())).equals(date_y);
	}
}
