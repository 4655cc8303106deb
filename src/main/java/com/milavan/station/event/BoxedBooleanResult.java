/*
 * Pairs the success outcome with a Boolean value. Unlike a primitive, the value may be null when
 * none was supplied.
 */
package com.milavan.station.event;

import com.taobao.verify.Verifier;

public class BoxedBooleanResult extends BaseResult {
	private Boolean value;

	public BoxedBooleanResult(boolean success, Boolean value) {
		super(success);
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
		this.value = value;
	}

	public Boolean getValue() {
		return value;
	}
}
