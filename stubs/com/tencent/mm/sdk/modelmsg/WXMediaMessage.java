// Stand-in for WXMediaMessage of the old WeChat SDK com.tencent.mm.sdk (not served by any
// registry).
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {
	public WXImageObject mediaObject;
	public String title;
	public String description;
	public byte[] thumbData;
}
