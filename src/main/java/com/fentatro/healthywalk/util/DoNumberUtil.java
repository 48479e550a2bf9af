/*
 * Each parser trims first, so " 12 " gives 12. A null string throws inside the try and also yields
 * 0, as does out-of-range text, e.g. "3000000000" for intNullDowith. The ToStr methods are plain
 * String.valueOf.
 */
package com.fentatro.healthywalk.util;

/**
 * Number parsing that never throws: null, blank or malformed text gives 0.
 */
public class DoNumberUtil {

	public static int intNullDowith(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public static Long lngNullDowith(String s) {
		try {
			return Long.parseLong(s.trim());
		} catch (Exception e) {
			return 0L;
		}
	}

	public static Double dblNullDowith(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (Exception e) {
			return 0d;
		}
	}

	public static float floatNullDowith(String s) {
		try {
			return Float.parseFloat(s.trim());
		} catch (Exception e) {
			return 0f;
		}
	}

	public static String IntToStr(int i) {
		return String.valueOf(i);
	}

	public static String LonToStr(long l) {
		return String.valueOf(l);
	}

	public static String FloatToStr(float f) {
		return String.valueOf(f);
	}
}
