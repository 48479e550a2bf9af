// Stand-in for WeiboShareSDK of the Weibo SDK (not served by any registry): its share API takes
// each request, keeps the last one and logs it; nothing reaches Weibo.
package com.sina.weibo.sdk.api.share;

import android.content.Context;
import android.util.Log;

public class WeiboShareSDK {
	/** The last request sent, for a reader of the stand-in. */
	public static SendMultiMessageToWeiboRequest lastRequest;

	public static IWeiboShareAPI createWeiboAPI(Context context, final String appKey) {
		return new IWeiboShareAPI() {
			@Override
			public boolean registerApp() {
				return true;
			}

			// True here without checking for the Weibo client, unlike the SDK.
			@Override
			public boolean checkEnvironment(boolean showDownloadDialog) {
				return true;
			}

			@Override
			public boolean sendRequest(SendMultiMessageToWeiboRequest request) {
				lastRequest = request;
				Log.i("WeiboShareSDK", "share " + request.transaction + " for " + appKey + ": "
						+ (request.multiMessage.textObject != null ? request.multiMessage.textObject.text : null));
				return true;
			}
		};
	}
}
