/*
 * Carries the success outcome with a single MBStationMessageDTO. It is stored as given and
 * returned unchanged by getMessage2, separate from the inherited message string.
 */
package com.milavan.station.event;

import com.milavan.station.mtop.business.datamodel.MBStationMessageDTO;
import com.taobao.verify.Verifier;

public class StationMessageResult extends BaseResult {
	private MBStationMessageDTO message2;

	public StationMessageResult(boolean success, MBStationMessageDTO message2) {
		super(success);
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
		this.message2 = message2;
	}

	public MBStationMessageDTO getMessage2() {
		return this.message2;
	}
}
