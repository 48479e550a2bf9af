package com.fentatro.healthywalk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.sina.weibo.sdk.a.a_2;

/**
 * 保存新浪微博授权令牌（SharedPreferences）
 */
public class AccessTokenKeeper {
	private static final String PREFERENCES_NAME = "weibo_access_token";

	/** 读取令牌，没有时返回一个无效的令牌，不返回 null */
	public static a_2 readAccessToken(Context context) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		Bundle values = new Bundle();
		values.putString("access_token", pref.getString("access_token", ""));
		long expiresTime = pref.getLong("expires_time", 0);
		values.putString("expires_in", String.valueOf((expiresTime - System.currentTimeMillis()) / 1000));
		return a_2.a(values);
	}

	public static void writeAccessToken(Context context, a_2 token) {
		context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
				.putString("access_token", token.getToken())
				.putLong("expires_time", token.getExpiresTime()).commit();
	}
}
