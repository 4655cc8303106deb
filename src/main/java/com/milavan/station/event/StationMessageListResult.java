/*
 * Wraps the success outcome with a list of MBStationMessageDTO entries. The reference is kept as
 * passed, so later changes the caller makes to that list show through getMessages.
 */
package com.milavan.station.event;

import com.milavan.station.mtop.business.datamodel.MBStationMessageDTO;
import com.taobao.verify.Verifier;

import java.util.List;

public class StationMessageListResult extends BaseResult {
	private List<MBStationMessageDTO> messages;

	public StationMessageListResult(boolean success,
			List<MBStationMessageDTO> messages) {
		super(success);
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
		this.messages = messages;
	}

	public List<MBStationMessageDTO> getMessages() {
		return this.messages;
	}
}
