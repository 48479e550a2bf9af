package com.fentatro.healthywalk.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date helpers. Unit codes are Calendar field numbers (1 year, 12 minute, 13 second), except that
 * 3 means day here (for Calendar it is WEEK_OF_YEAR).
 */
public class DateUtil {
	/** Unit code for days. */
	public static final int DAY = 3;
	private static final String[] WEEKDAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

	public static String getNow() {
		return getFormatDate("yyyy-MM-dd HH:mm:ss", new Date());
	}

	public static String getToday() {
		return getFormatDate("yyyy-MM-dd", new Date());
	}

	/**
	 * The default "since" time for a first sync or check: earlier than any data.
	 */
	public static String getStartDateStr() {
		return "2000-01-01 00:00:00";
	}

	/**
	 * Null when the text is blank or does not match the pattern.
	 */
	public static Date getDate(String pattern, String s) {
		if (BaseUtil.isSpace(s)) {
			return null;
		}
		try {
			// Creates a new formatter on each call because SimpleDateFormat is not thread-safe.
			// Parsing is lenient, so an out-of-range day rolls into the next month instead of
			// failing.
			return new SimpleDateFormat(pattern).parse(s.trim());
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * "" for a null date.
	 */
	public static String getFormatDate(String pattern, Date d) {
		if (d == null) {
			return "";
		}
		return new SimpleDateFormat(pattern).format(d);
	}

	/**
	 * to - from in the given unit. Days count calendar days, so 23:00 to 01:00 the next day is 1;
	 * minutes and seconds count whole elapsed units.
	 */
	public static long dateDiff(int unit, Date from, Date to) {
		switch (unit) {
		case DAY:
			// Both ends are moved to midnight first. Rounding absorbs days of 23 or 25 hours
			// around daylight saving changes.
			return Math.round((dayStart(to).getTimeInMillis() - dayStart(from).getTimeInMillis()) / 86400000d);
		case Calendar.MINUTE:
			// Integer division drops partial units, e.g. 119 seconds counts as 1 minute.
			return (to.getTime() - from.getTime()) / 60000L;
		case Calendar.SECOND:
			return (to.getTime() - from.getTime()) / 1000L;
		default:
			throw new IllegalArgumentException("unit " + unit);
		}
	}

	/**
	 * d plus n of the given unit; d itself is not changed.
	 */
	public static Date dateAdd(int unit, int n, Date d) {
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		// DAY must be mapped, because 3 passed through as is would add weeks.
		c.add(unit == DAY ? Calendar.DAY_OF_MONTH : unit, n);
		return c.getTime();
	}

	/**
	 * 00:00:00 of the first day of d's month.
	 */
	public static Date getMonthFirstDay(Date d) {
		Calendar c = dayStart(d);
		c.set(Calendar.DAY_OF_MONTH, 1);
		return c.getTime();
	}

	/**
	 * 00:00:00 of the last day of d's month.
	 */
	public static Date getMonthEndDay(Date d) {
		Calendar c = dayStart(d);
		// Runs after dayStart, so the time stays 00:00:00. The day is 28, 29, 30 or 31 depending
		// on the month.
		c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
		return c.getTime();
	}

	/**
	 * Seconds as HH:mm:ss, e.g. 3725 gives "01:02:05"; hours go past 24.
	 */
	public static String getFromS(long s) {
		return String.format("%02d:%02d:%02d", s / 3600, s % 3600 / 60, s % 60);
	}

	/**
	 * The weekday as 周一 … 周日.
	 */
	public static String getWeekdayWeek(Date d) {
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so index 0 is 周日.
		return WEEKDAYS[c.get(Calendar.DAY_OF_WEEK) - 1];
	}

	private static Calendar dayStart(Date d) {
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c;
	}
}
