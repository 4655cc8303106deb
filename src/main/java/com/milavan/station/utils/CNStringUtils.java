/*
 * Splits a string into tokens on any of the given separator characters, or on whitespace when none
 * are given. Runs of separators are collapsed and empty tokens are dropped. Only split is public;
 * it calls splitWorker with no limit and with empty tokens discarded.
 */
package com.milavan.station.utils;

import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class CNStringUtils {

	private static final String[] EMPTY_STRING_ARRAY = new String[0];

	@Nullable
	public static String[] split(String str, String separatorChars) {
		// With max = -1, sizePlus1 never equals max, so the token count is unlimited. Passing
		// false drops empty tokens.
		return splitWorker(str, separatorChars, -1, false);
	}

	@Nullable
	private static String[] splitWorker(@Nullable String str, @Nullable String separatorChars, int max, boolean preserveAllTokens) {

		// Null input gives null; empty input gives the shared zero-length array.
		if (str == null) {
			return null;
		}
		int len = str.length();
		if (len == 0) {
			return EMPTY_STRING_ARRAY;
		}
		List<String> list = new ArrayList<>();
		// Holds the token count plus one. When it reaches max, the rest of the string becomes the
		// last token.
		int sizePlus1 = 1;
		int i = 0, start = 0;
		boolean match = false;
		boolean lastMatch = false;
		if (separatorChars == null) {
			while (i < len) {
				if (Character.isWhitespace(str.charAt(i))) {
					// A token is emitted only if a non-separator was seen since start. For
					// example, "a,,b," split on "," gives "a" and "b".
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
		// Flushes the final token. && binds before ||, so with preserveAllTokens a trailing
		// separator would add an empty last token.
		if (match || preserveAllTokens && lastMatch) {
			list.add(str.substring(start, i));
		}
		return list.toArray(new String[list.size()]);
	}

}
