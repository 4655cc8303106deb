/*
 * Pairs the success outcome with a key string and a value string. Both are set once in the
 * constructor and exposed read-only through getters.
 */
package com.milavan.station.event;

import com.taobao.verify.Verifier;

public class DualStringResult extends BaseResult {
	private String key;
	private String value;

	public DualStringResult(boolean success, String key, String value) {
		super(success);
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}
