// Stand-in for StatService of Baidu mobile statistics (not served by any registry): logs what it
// is told to record; nothing is sent.
package com.baidu.mobstat;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.webkit.WebView;

public class StatService {
	private static final String TAG = "StatService";
	private static boolean debugOn;

	public static void setDebugOn(boolean on) {
		debugOn = on;
	}

	public static void start(Context context) {
		log("start");
	}

	public static void setOn(Context context, int exceptionLog) {
		log("setOn " + exceptionLog);
	}

	public static void onResume(Activity activity) {
		log("onResume " + activity.getClass().getSimpleName());
	}

	public static void onPause(Activity activity) {
		log("onPause " + activity.getClass().getSimpleName());
	}

	public static void onEvent(Context context, String eventId, String label) {
		log("onEvent " + eventId + " " + label);
	}

	public static void bindJSInterface(Context context, WebView webView) {
		log("bindJSInterface");
	}

	private static void log(String message) {
		if (debugOn) {
			Log.d(TAG, message);
		}
	}
}
