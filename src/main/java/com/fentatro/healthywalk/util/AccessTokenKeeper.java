/*
 * Saves a token and its expiry in the private weibo_access_token preferences and rebuilds the
 * token from them.
 */
package com.fentatro.healthywalk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * 保存新浪微博授权令牌（SharedPreferences）
 */
public class AccessTokenKeeper {
	private static final String PREFERENCES_NAME = "weibo_access_token";

	/** 读取令牌，没有时返回一个无效的令牌，不返回 null */
	public static Oauth2AccessToken readAccessToken(Context context) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		Bundle values = new Bundle();
		values.putString("access_token", pref.getString("access_token", ""));
		// The expiry is stored as an absolute time in milliseconds and turned back into remaining
		// seconds, e.g. 90000 ms ahead gives "90"; when nothing is stored the time is 0, so the
		// value is negative.
		long expiresTime = pref.getLong("expires_time", 0);
		values.putString("expires_in", String.valueOf((expiresTime - System.currentTimeMillis()) / 1000));
		return Oauth2AccessToken.parseAccessToken(values);
	}

	public static void writeAccessToken(Context context, Oauth2AccessToken token) {
		context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
				.putString("access_token", token.getToken())
				.putLong("expires_time", token.getExpiresTime()).commit();
	}
}
