package com.fentatro.healthywalk.util;

import java.math.BigDecimal;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Checks on user input and the step-based distance and calorie estimates.
 */
public class BaseUtil {
	/** Metres walked per step. */
	private static final double STEP_LENGTH = 0.7;
	/** Kilocalories burnt per step. */
	private static final double STEP_CALORIE = 0.04;

	/**
	 * True for null or text that is empty after trimming.
	 */
	public static boolean isSpace(String s) {
		return s == null || s.trim().length() == 0;
	}

	public static boolean isSpace(List<?> list) {
		return list == null || list.isEmpty();
	}

	/**
	 * An 11-digit mainland mobile number, 1 then 3-9 then nine digits.
	 */
	public static boolean isMobileNO(String s) {
		// Pattern.matches needs the whole text to match, so a prefix or surrounding spaces make it
		// fail.
		return s != null && Pattern.matches("1[3-9]\\d{9}", s);
	}

	/**
	 * An invitation code: at least six digits, starting with 7 (company) or 8 (friend group).
	 */
	public static boolean InvitationCodeCheck(String s) {
		// e.g. "712345" passes, while "612345" and "71234" fail.
		return s != null && Pattern.matches("[78]\\d{5,}", s);
	}

	/**
	 * True when the text holds anything other than letters, digits, "_" and Chinese characters.
	 */
	public static boolean isTeshu(String s) {
		// One other character is enough, e.g. "abc!" gives true. "" and null give false.
		return s != null && Pattern.compile("[^A-Za-z0-9_\\u4e00-\\u9fa5]").matcher(s).find();
	}

	/**
	 * Digits with an optional decimal part, e.g. "170" or "65.5".
	 */
	public static boolean isFloatNumber(String s) {
		return s != null && Pattern.matches("\\d+(\\.\\d+)?", s);
	}

	/**
	 * Masks an ID number for display, keeping the first 3 and last 4 characters; shorter text is
	 * masked whole.
	 */
	public static String encodeUserCode(String code) {
		if (code == null) {
			return "";
		}
		int n = code.length();
		// e.g. "12345678" gives "123*5678", and "1234567" gives "*******".
		if (n <= 7) {
			return code.replaceAll(".", "*");
		}
		return code.substring(0, 3) + code.substring(3, n - 4).replaceAll(".", "*") + code.substring(n - 4);
	}

	/**
	 * Cuts (does not round) to one decimal, e.g. 65.78 gives 65.7.
	 */
	public static float cutFloat1(float f) {
		// Float.toString keeps the decimal as printed. new BigDecimal(float) would use the binary
		// value, turning 65.7f into 65.69999… and cutting it to 65.6. ROUND_DOWN goes toward zero,
		// so -65.78 gives -65.7.
		return new BigDecimal(Float.toString(f)).setScale(1, BigDecimal.ROUND_DOWN).floatValue();
	}

	/**
	 * Distance for the steps in kilometres with two decimals, e.g. 1000 steps gives "0.70".
	 */
	public static String _calculateDistanceFloat(int steps) {
		return String.format("%.2f", steps * STEP_LENGTH / 1000);
	}

	/**
	 * Whole kilocalories for the steps.
	 */
	public static int _calculateCalorie(int steps) {
		// Truncated, so 1000 steps gives 40 and 24 steps gives 0.
		return (int) (steps * STEP_CALORIE);
	}
}
