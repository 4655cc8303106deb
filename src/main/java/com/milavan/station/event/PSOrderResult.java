/*
 * Bundles a code, a list of MBPSOrderResponse items and an active flag, all set in the constructor
 * and read through getters. It does not extend BaseResult, so it has no success flag, message or
 * detail.
 */
package com.milavan.station.event;

import com.milavan.station.mtop.business.datamodel.MBPSOrderResponse;
import com.taobao.verify.Verifier;

import java.util.List;

public class PSOrderResult {
	private String code;
	private List<MBPSOrderResponse> items;
	private boolean active = false;

	public PSOrderResult(String code, List<MBPSOrderResponse> items, boolean isActive) {
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
		this.code = code;
		this.items = items;
		this.active = isActive;
	}

	public String getCode(){
		return this.code;
	}

	public List<MBPSOrderResponse> getItems() {
		return items;
	}

	public boolean isActive() {
		return active;
	}

}
