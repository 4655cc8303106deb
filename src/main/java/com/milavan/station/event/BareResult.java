/*
 * Carries only the success outcome inherited from BaseResult and adds no fields of its own.
 */
package com.milavan.station.event;

import com.taobao.verify.Verifier;

public class BareResult extends BaseResult {

	public BareResult(boolean success) {
		super(success);
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
	}
}
