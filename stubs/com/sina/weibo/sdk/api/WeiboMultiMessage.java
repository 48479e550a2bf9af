// Stand-in for WeiboMultiMessage of the Weibo SDK (not served by any registry): the text and the
// picture of a share.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
	public TextObject textObject;
	public ImageObject imageObject;
}
