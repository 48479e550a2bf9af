// Stand-in for WeiboShareSDK (obfuscated com.sina.weibo.sdk.api.a.j) of the Weibo SDK (not served
// by any registry): its share API takes each request, keeps the last one and logs it; nothing
// reaches Weibo.
package com.sina.weibo.sdk.api.a;

import android.content.Context;
import android.util.Log;

public class j {
	/** The last request sent, for a reader of the stand-in. */
	public static f lastRequest;

	/** createWeiboAPI */
	public static e a(Context context, final String appKey) {
		return new e() {
			@Override
			public boolean a() {
				return true;
			}

			@Override
			public boolean a(boolean showDownloadDialog) {
				return true;
			}

			@Override
			public boolean a(f request) {
				lastRequest = request;
				Log.i("WeiboShareSDK", "share " + request.a + " for " + appKey + ": "
						+ (request.b.a_4 != null ? request.b.a_4.g : null));
				return true;
			}
		};
	}
}
