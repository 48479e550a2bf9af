package com.fentatro.healthywalk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.fentatro.healthywalk.util.constant.ConfigConstant;

import java.util.Date;

/**
 * App settings kept in SharedPreferences. Text getters never return null: a missing key reads as "".
 */
public class SysConfig {
	private static final String PREFS_NAME = "sys_config";
	private SharedPreferences prefs;

	public SysConfig(Context context) {
		prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static SysConfig getConfig(Context context) {
		return new SysConfig(context);
	}

	public String getCustomConfig(String key) {
		return getCustomConfig(key, "");
	}

	public String getCustomConfig(String key, String defaultValue) {
		return prefs.getString(key, defaultValue);
	}

	public void setCustomConfig(String key, String value) {
		prefs.edit().putString(key, value).apply();
	}

	/**
	 * Stored as the text "true" or "false", so getCustomConfig can read it back.
	 */
	public void setCustomConfigBoolean(String key, boolean value) {
		setCustomConfig(key, String.valueOf(value));
	}

	/**
	 * Parses the value as yyyy-MM-dd HH:mm:ss; null when it is blank or not such a date.
	 */
	public Date getCustomConfigDate(String key) {
		return DateUtil.getDate("yyyy-MM-dd HH:mm:ss", getCustomConfig(key));
	}

	public String getToken() {
		return getCustomConfig(ConfigConstant.CONFIG_USER_TOKEN);
	}

	public void setToken(String token) {
		setCustomConfig(ConfigConstant.CONFIG_USER_TOKEN, token);
	}

	public String getUserID() {
		return getCustomConfig(ConfigConstant.CONFIG_USER_ID);
	}

	/**
	 * The same stored value as getUserID, as a number; 0 when no user is logged in.
	 */
	public int getUserID_() {
		return DoNumberUtil.intNullDowith(getUserID());
	}

	public void setUserID(String userID) {
		setCustomConfig(ConfigConstant.CONFIG_USER_ID, userID);
	}

	public String getUserSex() {
		return getCustomConfig(ConfigConstant.CONFIG_USER_SEX);
	}

	public void setUserSex(String userSex) {
		setCustomConfig(ConfigConstant.CONFIG_USER_SEX, userSex);
	}

	public String getSteps() {
		return getCustomConfig(ConfigConstant.CONFIG_STEPS);
	}

	/**
	 * Sets the step value for today.
	 */
	public void setSteps(String steps) {
		setSteps(DateUtil.getToday(), steps);
	}

	/**
	 * Sets the step value together with the day (yyyy-MM-dd) it belongs to.
	 */
	public void setSteps(String date, String steps) {
		prefs.edit().putString(ConfigConstant.CONFIG_STEPS, steps)
				.putString(ConfigConstant.CONFIG_STEP_DATE, date).apply();
	}

	public int getScreenWidth() {
		return prefs.getInt(ConfigConstant.CONFIG_SCREEN_WIDTH, 0);
	}

	public void setScreenWidth(int screenWidth) {
		prefs.edit().putInt(ConfigConstant.CONFIG_SCREEN_WIDTH, screenWidth).apply();
	}

	/**
	 * The app version code saved at the last start; 0 before the first one.
	 */
	public int getAppVesion() {
		return prefs.getInt(ConfigConstant.CONFIG_VERSION, 0);
	}

	public void setAppVesion(int version) {
		prefs.edit().putInt(ConfigConstant.CONFIG_VERSION, version).apply();
	}

	/**
	 * Removes every setting, the user and token included.
	 */
	public void clear() {
		prefs.edit().clear().apply();
	}
}
