package com.fentatro.healthywalk.util;

public class EncryptUtil {

	/**
	 * The login check string sent as encodeStr: MD5 of the phone ID followed by the device code.
	 */
	public static String getEncodingStr(String phoneId, String deviceCode) {
		// Order matters: phoneId comes before deviceCode. A null part joins as "null".
		return MD5Util.encode(phoneId + deviceCode);
	}
}
