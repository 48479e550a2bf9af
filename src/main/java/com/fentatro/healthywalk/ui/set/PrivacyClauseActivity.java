/*
 * Shows a server page in a WebView under a titled toolbar with a back button; the address is
 * NetConstant.URL followed by page.
 */
package com.fentatro.healthywalk.ui.set;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fentatro.healthywalk.R;
import com.fentatro.healthywalk.ui.BaseActivity;
import com.fentatro.healthywalk.util.constant.NetConstant;

/**
 * 隐私声明及使用条款：在 WebView 中显示服务器页面 NetConstant.MOBPRIVACY（登录前也可打开）
 */
public class PrivacyClauseActivity extends BaseActivity {
	/**
	 * onCreate reads title and page once, so a subclass can show another page by assigning
	 * different values to these fields.
	 */
	protected int title = R.string.privacy_clause;
	protected String page = NetConstant.MOBPRIVACY;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView2Base(R.layout.set_web);
		setTitle(title);
		setToolBarLeftButton2();
		WebView webView = (WebView) findViewById(R.id.set_web);
		// 页面内的链接仍在本 WebView 中打开
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(NetConstant.URL + page);
	}
}
