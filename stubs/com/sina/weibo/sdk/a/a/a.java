// Stand-in for SsoHandler (obfuscated com.sina.weibo.sdk.a.a.a) of the Weibo SDK (not served by
// any registry): nothing starts an authorization with it.
package com.sina.weibo.sdk.a.a;

import android.app.Activity;

import com.sina.weibo.sdk.a.b;

public class a {
	public a(Activity activity, b weiboAuth) {
	}
}
