/*
 * isValidatedAllIdcard picks the rule by length: exactly 15 gives the short rule, and any other
 * length must match 17 digits plus a digit or X. Both rules check the first two digits against
 * PROVINCES and the birth date with isBirthday.
 */
package com.fentatro.healthywalk.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * 居民身份证号码校验：18 位（省份代码、出生日期、末位校验码）与旧的 15 位（省份代码、出生日期）
 */
public class IdcardValidator {

	private static final List<String> PROVINCES = Arrays.asList("11", "12", "13", "14", "15", "21", "22",
			"23", "31", "32", "33", "34", "35", "36", "37", "41", "42", "43", "44", "45", "46", "50", "51",
			"52", "53", "54", "61", "62", "63", "64", "65", "71", "81", "82", "91");
	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final String CHECK_CODES = "10X98765432";

	public boolean isValidatedAllIdcard(String idcard) {
		if (idcard == null) {
			return false;
		}
		if (idcard.length() == 15) {
			// The short form holds a two-digit year, read as 19xx, e.g. 850312 becomes 19850312.
			return idcard.matches("\\d{15}") && PROVINCES.contains(idcard.substring(0, 2))
					&& isBirthday("19" + idcard.substring(6, 12));
		}
		if (!idcard.matches("\\d{17}[0-9xX]") || !PROVINCES.contains(idcard.substring(0, 2))
				|| !isBirthday(idcard.substring(6, 14))) {
			return false;
		}
		// Weighted sum of the first 17 digits; sum % 11 picks the expected character, e.g. a
		// remainder of 2 requires X, and x is also accepted.
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (idcard.charAt(i) - '0') * WEIGHTS[i];
		}
		return Character.toUpperCase(idcard.charAt(17)) == CHECK_CODES.charAt(sum % 11);
	}

	/** yyyyMMdd 是真实存在、不晚于今天的日期 */
	private boolean isBirthday(String yyyyMMdd) {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		// Strict parsing rejects dates that do not exist, such as 20230230.
		format.setLenient(false);
		try {
			Date date = format.parse(yyyyMMdd);
			return !date.after(new Date());
		} catch (ParseException e) {
			return false;
		}
	}
}
