/*
 * Shows a web page in this fragment's WebView; the page address comes from CreditSync using the
 * app config. onActivityCreated sets context and config before initWebView, which needs both of
 * them and the inflated layout. If the returned address is blank, nothing is loaded.
 */
package com.fentatro.healthywalk.ui.integration;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fentatro.healthywalk.R;
import com.fentatro.healthywalk.exit.CreditSync;
import com.fentatro.healthywalk.util.BaseUtil;
import com.fentatro.healthywalk.util.LogUtil;
import com.fentatro.healthywalk.util.SysConfig;

public class WebPageFragment extends Fragment {

	private Context context;
	private WebView webView;
	private SysConfig config;
	
	public void initWebView() {
		// The keyboard starts hidden and the window resizes when it opens, so page inputs stay
		// visible above it.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		webView = (WebView) getView().findViewById(R.id.webview_pl);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setBuiltInZoomControls(true);
		settings.setSupportZoom(true);
		settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
		settings.setUseWideViewPort(true);
		
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every link opens in this same WebView; returning true tells WebView that the app
				// has handled the navigation itself.
				view.loadUrl(url);
				return true;
			}
		});
		CreditSync sync = new CreditSync(context);
		String url = sync.getUrl(config);
		LogUtil.e("url="+url);
		if (!BaseUtil.isSpace(url)){
			webView.loadUrl(url);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		context = getActivity();
		config = SysConfig.getConfig(context);
		initWebView();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With no parent container nothing is inflated, so initWebView has no view to search.
		if (container == null) {
			return null;
		}
		return inflater.inflate(R.layout.integral_exchange_pl, container,
				false);
	}
}
