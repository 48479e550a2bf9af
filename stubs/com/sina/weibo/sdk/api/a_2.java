// Stand-in for WeiboMultiMessage (obfuscated com.sina.weibo.sdk.api.a_2) of the Weibo SDK (not
// served by any registry): a_4 = text, b = image.
package com.sina.weibo.sdk.api;

public class a_2 {
	public TextObject a_4;
	public ImageObject b;
}
