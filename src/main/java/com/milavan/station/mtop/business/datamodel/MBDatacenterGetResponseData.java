package com.milavan.station.mtop.business.datamodel;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Wraps the PhoneBussinessData payload; data stays null until setData is called.
 */
public class MBDatacenterGetResponseData implements IMTOPDataObject {

	private PhoneBussinessData data;

	public PhoneBussinessData getData() {
		return data;
	}

	public void setData(PhoneBussinessData data) {
		this.data = data;
	}
}
