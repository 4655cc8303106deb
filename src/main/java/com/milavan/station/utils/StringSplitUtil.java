/*
 * Splits a string on any of a set of separator characters, or on whitespace when none are given,
 * and drops empty tokens: "a,,b," with "," gives [a, b]. A null string gives null and an empty one
 * gives an empty array.
 */
package com.milavan.station.utils;

import java.util.ArrayList;
import java.util.List;

public class StringSplitUtil {

	private static final String[] EMPTY_ARRAY = new String[0];

	public static String[] split(String str, String spliter) {
		return splitInternal(str, spliter, -1, false);
	}

	private static String[] splitInternal(String str, String separatorChars, int max, boolean preserveAllTokens) {

		if (str == null) {
			return null;
		}
		int len = str.length();
		if (len == 0) {
			return EMPTY_ARRAY;
		}
		List<String> list = new ArrayList<String>();
		// sizePlus1 counts tokens plus one; with max -1 it never matches, so split has no limit,
		// while a positive max ends the scan and puts the rest of the string in the last token.
		int sizePlus1 = 1;
		int i = 0, start = 0;
		boolean match = false;
		boolean lastMatch = false;
		// The three loops differ only in the separator test: whitespace, a single char, or any
		// char of separatorChars.
		if (separatorChars == null) {
			while (i < len) {
				if (Character.isWhitespace(str.charAt(i))) {
					if (match || preserveAllTokens) {
						lastMatch = true;
						if (sizePlus1++ == max) {
							i = len;
							lastMatch = false;
						}
						list.add(str.substring(start, i));
						match = false;
					}
					start = ++i;
					continue;
				}
				lastMatch = false;
				match = true;
				i++;
			}
		} else if (separatorChars.length() == 1) {
			char sep = separatorChars.charAt(0);
			while (i < len) {
				if (str.charAt(i) == sep) {
					if (match || preserveAllTokens) {
						lastMatch = true;
						if (sizePlus1++ == max) {
							i = len;
							lastMatch = false;
						}
						list.add(str.substring(start, i));
						match = false;
					}
					start = ++i;
					continue;
				}
				lastMatch = false;
				match = true;
				i++;
			}
		} else {
			while (i < len) {
				if (separatorChars.indexOf(str.charAt(i)) >= 0) {
					if (match || preserveAllTokens) {
						lastMatch = true;
						if (sizePlus1++ == max) {
							i = len;
							lastMatch = false;
						}
						list.add(str.substring(start, i));
						match = false;
					}
					start = ++i;
					continue;
				}
				lastMatch = false;
				match = true;
				i++;
			}
		}
		// Adds the trailing token left after the last separator, e.g. b in "a,b".
		if (match || preserveAllTokens && lastMatch) {
			list.add(str.substring(start, i));
		}
		return list.toArray(new String[list.size()]);
	}

}
