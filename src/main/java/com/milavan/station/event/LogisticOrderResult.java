/*
 * Carries the success outcome with a list of logistic orders. The list field has package access
 * and no getter, so only code in this package can read it.
 */
package com.milavan.station.event;

import com.milavan.station.mtop.business.datamodel.LogisticOrderData;
import com.taobao.verify.Verifier;

import java.util.List;

public class LogisticOrderResult extends BaseResult {
	List<LogisticOrderData> orders;

	public LogisticOrderResult(boolean success, List<LogisticOrderData> orders) {
		super(success);
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
		this.orders = orders;
	}
}
