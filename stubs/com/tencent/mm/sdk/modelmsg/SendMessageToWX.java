// Stand-in for SendMessageToWX of the old WeChat SDK com.tencent.mm.sdk (not served by any
// registry): the share request.
package com.tencent.mm.sdk.modelmsg;

public class SendMessageToWX {
	public static class Req {
		public static final int WXSceneSession = 0;
		public static final int WXSceneTimeline = 1;

		public String transaction;
		public WXMediaMessage message;
		public int scene;
	}
}
