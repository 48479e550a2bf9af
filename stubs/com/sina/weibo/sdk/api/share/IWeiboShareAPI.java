// Stand-in for IWeiboShareAPI of the Weibo SDK (not served by any registry).
package com.sina.weibo.sdk.api.share;

public interface IWeiboShareAPI {
	boolean registerApp();

	boolean checkEnvironment(boolean showDownloadDialog);

	boolean sendRequest(SendMultiMessageToWeiboRequest request);
}
