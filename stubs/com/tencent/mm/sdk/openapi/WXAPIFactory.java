// Stand-in for WXAPIFactory of the old WeChat SDK com.tencent.mm.sdk (not served by any
// registry): its API takes each request, keeps the last one and logs it; nothing reaches WeChat.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public class WXAPIFactory {
	/** The last request sent, for a reader of the stand-in. */
	public static SendMessageToWX.Req lastRequest;

	public static IWXAPI createWXAPI(Context context, final String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return true;
			}

			// True here even without WeChat installed, unlike the real SDK.
			@Override
			public boolean isWXAppInstalled() {
				return true;
			}

			@Override
			public boolean isWXAppSupportAPI() {
				return true;
			}

			@Override
			public boolean sendReq(SendMessageToWX.Req req) {
				lastRequest = req;
				Log.i("WXAPI", "share " + req.transaction + " for " + appId + " to scene " + req.scene
						+ ": " + req.message.title);
				return true;
			}
		};
	}
}
