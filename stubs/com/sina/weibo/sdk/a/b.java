// Stand-in for WeiboAuth (obfuscated com.sina.weibo.sdk.a.b) of the Weibo SDK (not served by any
// registry): only handed to the SsoHandler.
package com.sina.weibo.sdk.a;

import android.content.Context;

public class b {
	public b(Context context, String appKey, String redirectUrl, String scope) {
	}
}
