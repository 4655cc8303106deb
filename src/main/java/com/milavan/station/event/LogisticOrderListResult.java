/*
 * Bundles a code string, a list of logistic orders and an active flag, all fixed in the
 * constructor. It does not extend BaseResult, so it carries no success flag, message or detail.
 */
package com.milavan.station.event;

import com.milavan.station.mtop.business.datamodel.LogisticOrderData;
import com.taobao.verify.Verifier;

import java.util.List;

public class LogisticOrderListResult{
	private String code;
	private List<LogisticOrderData> items;
	private boolean active = false;

	public LogisticOrderListResult(String code, List<LogisticOrderData> items, boolean isActive) {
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

	public List<LogisticOrderData> getItems() {
		return items;
	}

	public boolean isActive() {
		return active;
	}

}
