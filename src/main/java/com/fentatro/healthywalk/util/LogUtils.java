package com.fentatro.healthywalk.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/**
 * Second logging helper used by the step counter and web screens; Print shows the message to the
 * user as a short toast.
 */
public class LogUtils {

	public static void E(String tag, String msg) {
		Log.e(tag, "" + msg);
	}

	public static void I(String tag, String msg) {
		Log.i(tag, "" + msg);
	}

	public static void Print(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
