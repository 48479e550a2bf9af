// Stand-in for TextObject of the Weibo SDK (not served by any registry): the text to share and
// the link it goes with.
package com.sina.weibo.sdk.api;

public class TextObject {
	public String text;
	public String actionUrl;
}
