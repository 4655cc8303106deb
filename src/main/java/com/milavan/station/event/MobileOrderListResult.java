/*
 * Carries the success outcome, a list of logistic orders, and a source string that isMobile tests.
 */
package com.milavan.station.event;

import com.milavan.station.mtop.business.datamodel.LogisticOrderData;
import com.taobao.verify.Verifier;

import java.util.List;

public class MobileOrderListResult extends BaseResult {
	private String source;

	private List<LogisticOrderData> orders;

	public MobileOrderListResult(boolean success,
			List<LogisticOrderData> orders, String source) {
		super(success);
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
		this.orders = orders;
		this.source = source;
	}

	public List<LogisticOrderData> getOrders() {
		return orders;
	}

	/**
	 * The comparison ignores case, so "Mobile" matches. A null source gives false rather than
	 * throwing.
	 */
	public boolean isMobile() {
		return "mobile".equalsIgnoreCase(source);
	}
}
