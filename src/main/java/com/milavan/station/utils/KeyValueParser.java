/*
 * Turns a string like a:1;b:x%3Ay into the map {a=1, b=x:y}. Entries are split on ';', each is
 * split once on ':' so a value may hold more colons, and then key and value are URL-decoded as
 * UTF-8. Entries without a colon, with a blank side or with a bad escape are dropped, and a
 * repeated key keeps its last value.
 */
package com.milavan.station.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import mtopsdk.common.util.StringUtils;

public class KeyValueParser {

	public static Map<String, String> parseMap(String input) {
		Map<String, String> map = new HashMap<String, String>();
		if (!StringUtils.isBlank(input)) {
			String[] attrs = input.split(";");
			for (String attr : attrs) {
				if (!StringUtils.isBlank(attr)) {
					String[] pair = attr.split(":", 2);
					if (pair.length == 2) {
						String key = pair[0];
						String value = pair[1];
						if (StringUtils.isNotBlank(key) && StringUtils.isNotBlank(value)) {
							try {
								putDecoded(map, key, value);
							} catch (UnsupportedEncodingException e) {
								// ignore
							} catch (IllegalArgumentException e) {
								// ignore
							}
						}
					}
				}
			}
		}
		return map;
	}

	private static void putDecoded(Map<String, String> map, String key, String value) throws UnsupportedEncodingException {
		key = URLDecoder.decode(key, "UTF-8");
		value = URLDecoder.decode(value, "UTF-8");
		map.put(key, value);
	}

}
