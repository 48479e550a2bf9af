// Stand-in for WeiboException of the Weibo SDK (not served by any registry).
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
	public WeiboException(String message) {
		super(message);
	}
}
