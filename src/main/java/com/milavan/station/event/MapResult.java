/*
 * Pairs the success outcome with a string-to-string map. The map is either left null or parsed
 * from comma-separated key:value pairs.
 */
package com.milavan.station.event;

import com.google.common.base.Splitter;
import com.taobao.verify.Verifier;

import java.util.Map;

public class MapResult extends BaseResult {
	private Map<String, String> values;

	public MapResult(boolean success) {
		super(success);
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
	}

	public MapResult(boolean success, String source) {
		super(success);
		try {
			// For example, "a:1,b:2" yields {a=1, b=2}. A malformed entry, a duplicate key or a
			// null source throws; the exception is caught and printed, and values stays null.
			values = Splitter.on(",").withKeyValueSeparator(":").split(source);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Map<String, String> getValues() {
		return values;
	}
}
