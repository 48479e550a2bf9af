package com.ralritra.util;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobstat.StatService;

public class StatHelper {
	/**
	 * 设置页面被用户访问过的起始位置，并且记录访问日志。<br>
	 * 限制：接口一定要放在每个子Activity的onResume函数中做日志记录,放在主Activity内，
	 * 会造成指标无法正常统计
	 */
	public static void trackResume(Activity activity) {
		// Must be paired with trackPause on the same activity.
		StatService.onResume(activity);
	}
	
	/**
	 * @param context
	 *            Application Context
	 */
	public static void startTracking(Context context) {
		// Debug output is switched off before the service starts.
		StatService.setDebugOn(false);
		StatService.start(context);
		StatService.setOn(context, 1);
	}
	
	/**
	 * 统计事件
	 * 
	 * @param context
	 *            Application Context
	 * @param key
	 *            由容业务后台生成的eventid
	 * @param label
	 *            自定义统计标签
	 */
	public static void trackEvent(Context context, String key, String label) {

		// key is an event id defined on the statistics backend, and label groups events under it.
		StatService.onEvent(context, key, label);
	}

	/**
	 * 设置页面被用户访问过的结束位置，并且记录访问日志。<br>
	 * 限制：接口一定要放在每个子Activity的onPause函数中做日志记录,放在主Activity内，
	 * 会造成指标无法正常统计
	 */
	public static void trackPause(Activity activity) {
		// Must be called from each child activity's onPause to match trackResume.
		StatService.onPause(activity);
	}
}
