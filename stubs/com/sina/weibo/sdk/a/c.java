// Stand-in for WeiboAuthListener (obfuscated com.sina.weibo.sdk.a.c) of the Weibo SDK (not served
// by any registry).
package com.sina.weibo.sdk.a;

import android.os.Bundle;

public interface c {
	void onComplete(Bundle values);

	void onCancel();

	void onWeiboException(com.sina.weibo.sdk.b.c e);
}
