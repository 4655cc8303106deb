/*
 * Masks strings for display: named masking functions sit in a shared map filled when the class
 * loads, and desensitization looks one up by key. After close() empties the map, every value
 * passes through unchanged until init() runs again.
 */
package com.milavan.print.core.helper;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.util.DetailMaskFunction;
import app.util.Function2;
import app.util.PhoneMaskFunction;
import app.util.StringUtils3;

public class DesensitizationHelper {

	static final Map<String, Function2<String, String>> DESENSITIZATION = new ConcurrentHashMap<>(4);

	/**
	 * 隐藏电话
	 */
	public static String maskMiddle(String str) {
		return maskMiddleText(str);
	}

	/**
	 * 只保留首字符
	 */
	public static String maskAllButFirst(String str) {
		return maskAllButFirstText(str);
	}

	public static void close() {
		DESENSITIZATION.clear();
	}

	public static String desensitization(String key, String value) {
		Function2<String, String> fun = DESENSITIZATION.get(key);
		return fun != null ? fun.apply(value) : value;
	}

	public static String hideMsg(String str, int head, int tail) {
		if (tail < head) {
			return str;
		}
		char[] chars = str.toCharArray();
		Arrays.fill(chars, head, tail, 'x');
		return new String(chars);
	}

	public static void init() {
		PhoneMaskFunction phone = new PhoneMaskFunction();
		DESENSITIZATION.put("mobile", phone);
		DESENSITIZATION.put("phone", phone);
		DESENSITIZATION.put("detail", new DetailMaskFunction());
	}

	static {
		init();
	}

	/**
	 * Longer than 7 keeps four characters at each end, so an 11-character string masks indices 4
	 * to 6; otherwise all but the first are masked, and an empty string comes back unchanged
	 * because tail 0 is below head 1.
	 */
	private static String maskMiddleText(String str) {
		if (str.length() > 7) {
			return hideMsg(str, 4, str.length() - 4);
		} else {
			return hideMsg(str, 1, str.length());
		}
	}

	private static String maskAllButFirstText(String str) {
		if (StringUtils3.isBlank(str)) {
			return str;
		}
		return hideMsg(str, 1, str.length());
	}
}
