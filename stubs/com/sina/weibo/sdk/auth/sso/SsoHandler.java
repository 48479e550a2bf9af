// Stand-in for SsoHandler of the Weibo SDK (not served by any registry): nothing starts an
// authorization with it.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;

import com.sina.weibo.sdk.auth.WeiboAuth;

public class SsoHandler {
	public SsoHandler(Activity activity, WeiboAuth weiboAuth) {
	}
}
