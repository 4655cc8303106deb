/*
 * Formats and parses dates through one shared SimpleDateFormat whose pattern is reset on every
 * call. The two core methods are synchronized so one caller's applyPattern cannot change another
 * caller's format midway, and the wrappers fix the yyyy-MM-dd and yyyy-MM-dd HH:mm:ss patterns.
 */
package com.milavan.station.utils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

	private static SimpleDateFormat formatter = new SimpleDateFormat();

	public static synchronized String format(String pattern, Date date) {
		if (date == null) {
			return "";
		}
		formatter.applyPattern(pattern);
		return formatter.format(date);
	}

	private static synchronized Date parse(String pattern, String date) {
		formatter.applyPattern(pattern);
		// With a ParsePosition, text that doesn't match yields null instead of throwing an
		// exception.
		ParsePosition pp = new ParsePosition(0);
		return formatter.parse(date, pp);
	}

	public static String formatDateTime(Date date) {
		return format("yyyy-MM-dd HH:mm:ss", date);
	}

	public static String formatDate(Date date) {
		return date == null ? "" : format("yyyy-MM-dd", date);
	}

	/**
	 * The time in milliseconds in the given pattern; a null pattern gives the date as yyyy-MM-dd.
	 */
	public static String formatDate(long time, String pattern) {
		return format(pattern == null ? "yyyy-MM-dd" : pattern, new Date(time));
	}

	public static Date parseDateTime(String str) {
		return parse("yyyy-MM-dd HH:mm:ss", str);
	}

}
