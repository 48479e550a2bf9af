// Stand-in for SendMultiMessageToWeiboRequest (obfuscated com.sina.weibo.sdk.api.a.f) of the Weibo
// SDK (not served by any registry): a = transaction, b = message.
package com.sina.weibo.sdk.api.a;

import com.sina.weibo.sdk.api.a_2;

public class f {
	public String a;
	public a_2 b;
}
