/*
 * Cuts a URL down to the text after its last '='; null gives empty.
 */
package com.ralritra.webview;

/**
 * 取链接中最后一个参数的值，如 .../app/hotTalkM?talk=%E8%B7%91 → %E8%B7%91；没有 '=' 时原样返回
 */
public class UrlCodec {

	public static String extractValue(String url) {
		if (url == null) {
			return "";
		}
		return url.substring(url.lastIndexOf('=') + 1);
	}
}
