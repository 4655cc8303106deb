/*
 * Pairs the success outcome with a list of MBPSOrderResponse items and a code string. Only the
 * items have a getter, so code is stored but cannot be read from outside the class.
 */
package com.milavan.station.event;

import com.milavan.station.mtop.business.datamodel.MBPSOrderResponse;
import com.taobao.verify.Verifier;

import java.util.List;

public class PSOrderListResult extends BaseResult {
	private List<MBPSOrderResponse> items;
	private String code;

	public PSOrderListResult(boolean success, List<MBPSOrderResponse> items, String code) {
		super(success);
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
		this.items = items;
		this.code = code;
	}

	public List<MBPSOrderResponse> getItems() {
		return items;
	}
}
