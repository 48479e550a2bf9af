// Stand-in for WeiboAuth of the Weibo SDK (not served by any registry): only handed to the
// SsoHandler.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class WeiboAuth {
	public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {
	}
}
