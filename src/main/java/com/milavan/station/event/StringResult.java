/*
 * Carries the success outcome with an optional text. The one-argument constructor leaves text
 * null, so getText returns null.
 */
package com.milavan.station.event;

import com.taobao.verify.Verifier;

public class StringResult extends BaseResult {
	private String text;

	public StringResult(boolean success) {
		super(success);
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
	}

	public StringResult(boolean success, String text) {
		super(success);
		this.text = text;
	}

	public String getText() {
		return text;
	}
}
