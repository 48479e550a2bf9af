package com.fentatro.healthywalk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.fentatro.healthywalk.dao.LibAccessTrackingSwitchRepository;
import com.fentatro.healthywalk.dao.UsrAccessTrackingRepository;
import com.fentatro.healthywalk.entity.LibAccessTrackingSwitch;

/**
 * App version lookups and the entry points that record access tracking rows.
 */
public class AppInfoUtil {

	public static int getAppVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		// 0 here, and "" in getAppVersionName, stand for a package that cannot be found.
		return info == null ? 0 : info.versionCode;
	}

	public static String getAppVersionName(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null || info.versionName == null ? "" : info.versionName;
	}

	/**
	 * Records an operation for the logged-in user, unless its switch in lib_access_tracking_switch
	 * is set to something other than "1".
	 */
	public static void Care101_Interface_saveAccessTracking(Context context, String operationId) {
		// The user id is read from SysConfig at the moment of the call.
		if (isSwitchedOn(context, operationId)) {
			new UsrAccessTrackingRepository(context).saveAccessTracking(
					SysConfig.getConfig(context).getUserID_(), operationId);
		}
	}

	/**
	 * Called on each counted step; records "JIBU_TIME" at most once per ten minutes.
	 */
	public static void Care101_Interface_saveAccessTrackingJiBu(Context context) {
		if (isSwitchedOn(context, "JIBU_TIME")) {
			new UsrAccessTrackingRepository(context).recordStepTimeIfDue();
		}
	}

	/**
	 * An operation with no switch row counts as on.
	 */
	private static boolean isSwitchedOn(Context context, String operationId) {
		LibAccessTrackingSwitch s = new LibAccessTrackingSwitchRepository(context).findSwitch(operationId);
		// An existing switch stays on only when its flag is exactly "1". A null or any other flag
		// turns it off.
		return s == null || "1".equals(s.getFlag());
	}

	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
