/*
 * Pairs the success outcome with two strings, fixed in the constructor and read back through
 * separate getters in the order they were given.
 */
package com.milavan.station.event;

import com.taobao.verify.Verifier;

public class StringPairResult extends BaseResult {
	private String firstValue;
	private String secondValue;

	public StringPairResult(boolean success, String first, String second) {
		super(success);
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
		firstValue = first;
		secondValue = second;
	}

	public String getFirstValue() {
		return firstValue;
	}

	public String getSecondValue() {
		return secondValue;
	}
}
