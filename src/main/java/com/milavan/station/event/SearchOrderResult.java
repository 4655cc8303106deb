/*
 * Pairs the success outcome with a list of CNStationSearchOrderData. When the result is built from
 * success alone, getOrders returns null, so callers must check before iterating.
 */
package com.milavan.station.event;

import com.milavan.station.mtop.business.datamodel.CNStationSearchOrderData;
import com.taobao.verify.Verifier;

import java.util.List;

public class SearchOrderResult extends BaseResult {
	private List<CNStationSearchOrderData> orders;

	public SearchOrderResult(boolean success) {
		super(success);
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
	}

	public SearchOrderResult(boolean success,
			List<CNStationSearchOrderData> orders) {
		super(success);
		this.orders = orders;
	}

	public List<CNStationSearchOrderData> getOrders() {
		return orders;
	}
}
