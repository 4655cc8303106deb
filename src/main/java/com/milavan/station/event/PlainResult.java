/*
 * Carries only the success outcome inherited from BaseResult and adds no fields of its own.
 */
package com.milavan.station.event;

import com.taobao.verify.Verifier;

public class PlainResult extends BaseResult {
	public PlainResult(boolean success) {
		super(success);
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
	}
}
