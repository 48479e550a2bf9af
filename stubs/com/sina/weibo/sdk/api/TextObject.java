// Stand-in for TextObject of the Weibo SDK (not served by any registry): g = text, e = action URL.
package com.sina.weibo.sdk.api;

public class TextObject {
	public String g;
	public String e;
}
