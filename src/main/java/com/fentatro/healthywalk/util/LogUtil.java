package com.fentatro.healthywalk.util;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log; the one-argument form logs under the tag "LogUtil".
 */
public class LogUtil {
	private static final String TAG = "LogUtil";

	public static void i(String tag, String msg) {
		Log.i(tag, "" + msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, "" + msg);
	}

	public static void e(String msg) {
		e(TAG, msg);
	}
}
