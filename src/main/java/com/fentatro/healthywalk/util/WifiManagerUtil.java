package com.fentatro.healthywalk.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class WifiManagerUtil {

	/**
	 * The Wi-Fi MAC address, or "" when it is unknown. Android 6 and later report the same fixed
	 * 02:00:00:00:00:00 for every device, which is treated as unknown too.
	 */
	public static String getLocalMacAddress(Context context) {
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
		String mac = info == null ? null : info.getMacAddress();
		if (mac == null || mac.equals("02:00:00:00:00:00")) {
			return "";
		}
		return mac;
	}
}
