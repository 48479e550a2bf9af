// Stand-in for WeiboException (obfuscated com.sina.weibo.sdk.b.c) of the Weibo SDK (not served by
// any registry).
package com.sina.weibo.sdk.b;

public class c extends RuntimeException {
	public c(String message) {
		super(message);
	}
}
