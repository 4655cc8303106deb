/*
 * Carries the success outcome with a list of SearchPhoneDTO entries. The list is kept as the same
 * reference the caller passed and is returned by getPhones.
 */
package com.milavan.station.event;

import com.milavan.station.mtop.business.datamodel.SearchPhoneDTO;
import com.taobao.verify.Verifier;

import java.util.List;

public class SearchPhoneResult extends BaseResult {
	private List<SearchPhoneDTO> phones;

	public SearchPhoneResult(boolean success, List<SearchPhoneDTO> phones) {
		super(success);
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
		this.phones = phones;
	}

	public List<SearchPhoneDTO> getPhones() {
		return this.phones;
	}
}
