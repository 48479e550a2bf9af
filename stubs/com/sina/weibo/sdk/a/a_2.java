// Stand-in for Oauth2AccessToken (obfuscated com.sina.weibo.sdk.a.a_2) of the Weibo SDK (not
// served by any registry): a token and the time it runs out.
package com.sina.weibo.sdk.a;

import android.os.Bundle;
import android.text.TextUtils;

public class a_2 {
	private String token = "";
	private long expiresTime;

	/** parseAccessToken: "access_token" and "expires_in" (seconds from now) of an auth result. */
	public static a_2 a(Bundle values) {
		a_2 accessToken = new a_2();
		if (values != null) {
			accessToken.token = values.getString("access_token", "");
			String expiresIn = values.getString("expires_in");
			if (!TextUtils.isEmpty(expiresIn)) {
				accessToken.expiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
			}
		}
		return accessToken;
	}

	/** getToken */
	public String getToken() {
		return token;
	}

	/** getExpiresTime */
	public long getExpiresTime() {
		return expiresTime;
	}

	/** isSessionValid */
	public boolean a() {
		return !TextUtils.isEmpty(token) && System.currentTimeMillis() < expiresTime;
	}
}
