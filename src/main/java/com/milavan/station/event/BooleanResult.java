/*
 * Pairs the success outcome with a separate enabled boolean, fixed at construction and read
 * through isEnabled.
 */
package com.milavan.station.event;

import com.taobao.verify.Verifier;

public class BooleanResult extends BaseResult {
	private boolean enabled;

	public BooleanResult(boolean success, boolean enabled) {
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
