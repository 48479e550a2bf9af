// Stand-in for StatService of Baidu mobile statistics (not served by any registry): records
// nothing and sends nothing.
package com.baidu.mobstat;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

public class StatService {
	public static void setDebugOn(boolean on) {
	}

	public static void start(Context context) {
	}

	public static void setOn(Context context, int exceptionLog) {
	}

	public static void onResume(Activity activity) {
	}

	public static void onPause(Activity activity) {
	}

	public static void onEvent(Context context, String eventId, String label) {
	}

	public static void bindJSInterface(Context context, WebView webView) {
	}
}
