/*
 * Pairs the success outcome with one CNStationMonthOrderMtopData object. The object is stored as
 * given and returned unchanged by getMonthOrder, null included.
 */
package com.milavan.station.event;

import com.milavan.station.mtop.business.datamodel.CNStationMonthOrderMtopData;
import com.taobao.verify.Verifier;

public class MonthOrderResult extends BaseResult {
	private CNStationMonthOrderMtopData monthOrder;

	public MonthOrderResult(boolean success, CNStationMonthOrderMtopData monthOrder) {
		super(success);
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
		this.monthOrder = monthOrder;
	}

	public CNStationMonthOrderMtopData getMonthOrder() {
		return monthOrder;
	}

}
