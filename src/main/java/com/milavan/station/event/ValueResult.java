/*
 * Pairs the success outcome with a text string. The text is set once in the constructor and read
 * through getText.
 */
package com.milavan.station.event;

import com.taobao.verify.Verifier;

public class ValueResult extends BaseResult {
	private String text;

	public ValueResult(boolean success, String text) {
		super(success);
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
		this.text = text;
	}

	public String getText() {
		return text;
	}
}
