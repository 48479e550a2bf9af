/*
 * Pins down DateUtil's numeric unit codes by taking differences and sums from one instant just
 * before a year boundary.
 */
package com.fentatro.healthywalk.util;

import static org.junit.Assert.assertEquals;

import java.util.Date;

import org.junit.Test;

public class DateUtilTest {

	private static Date at(String s) {
		return DateUtil.getDate("yyyy-MM-dd HH:mm:ss", s);
	}

	@Test
	public void unitCodesAreDayMinuteSecondAndYear() {
		Date from = at("2026-12-31 23:50:00");
		// 3 counts calendar days, not 24-hour spans, and never weeks.
		assertEquals(1, DateUtil.dateDiff(3, from, at("2027-01-01 00:10:00")));
		assertEquals(-31, DateUtil.dateDiff(3, from, at("2026-11-30 12:00:00")));
		// Code 12 counts minutes, so 23:50 to 00:10 is 20, and code 13 counts seconds, so a minute
		// and a half is 90.
		assertEquals(20, DateUtil.dateDiff(12, from, at("2027-01-01 00:10:00")));
		assertEquals(90, DateUtil.dateDiff(13, from, at("2026-12-31 23:51:30")));
		assertEquals("2027-01-03", DateUtil.getFormatDate("yyyy-MM-dd", DateUtil.dateAdd(3, 3, from)));
		// Code 1 counts years, so minus one year keeps the same day and month.
		assertEquals("2025-12-31", DateUtil.getFormatDate("yyyy-MM-dd", DateUtil.dateAdd(1, -1, from)));
	}
}
