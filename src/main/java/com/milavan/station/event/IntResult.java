/*
 * Carries the success outcome with an optional int value. The one-argument constructor leaves the
 * value at zero, the Java default.
 */
package com.milavan.station.event;

import com.taobao.verify.Verifier;

public class IntResult extends BaseResult {
	private int value;

	public IntResult(boolean success) {
		super(success);
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
	}

	public IntResult(boolean success, int value) {
		super(success);
		this.value = value;
	}

	public int getValue() {
		return value;
	}

}
