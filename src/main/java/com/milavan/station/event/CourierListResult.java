/*
 * Wraps the success outcome together with a list of CourierDTO objects. The list is stored as
 * passed, so getCouriers returns that same reference, possibly null.
 */
package com.milavan.station.event;

import com.milavan.station.mtop.business.datamodel.CourierDTO;
import com.taobao.verify.Verifier;

import java.util.List;

public class CourierListResult extends BaseResult {
	private List<CourierDTO> couriers;

	public CourierListResult(boolean success, List<CourierDTO> couriers) {
		super(success);
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
		this.couriers = couriers;
	}

	public List<CourierDTO> getCouriers() {
		return couriers;
	}
}
