/*
 * Pairs the success outcome with an enabled boolean fixed at construction, the same shape as
 * BooleanResult.
 */
package com.milavan.station.event;

import com.taobao.verify.Verifier;

public class FlagResult extends BaseResult {
	private boolean enabled;

	public FlagResult(boolean success, boolean enabled) {
		super(success);
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}
}
