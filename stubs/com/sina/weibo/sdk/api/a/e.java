// Stand-in for IWeiboShareAPI (obfuscated com.sina.weibo.sdk.api.a.e) of the Weibo SDK (not served
// by any registry).
package com.sina.weibo.sdk.api.a;

public interface e {
	/** registerApp */
	boolean a();

	/** checkEnvironment */
	boolean a(boolean showDownloadDialog);

	/** sendRequest */
	boolean a(f request);
}
