/*
 * Response type extending BaseOutDo whose only state is a ComTaobaoClientUserFeedback2ResponseData
 * payload. setData stores it and getData returns it unchanged; it is null until set.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.mtop.business.datamodel.ComTaobaoClientUserFeedback2ResponseData;

import mtopsdk.mtop.domain.BaseOutDo;

public class ComTaobaoClientUserFeedback2Response extends BaseOutDo {

	private ComTaobaoClientUserFeedback2ResponseData data;
	public void setData(ComTaobaoClientUserFeedback2ResponseData data) {
		this.data = data;
	}

	public ComTaobaoClientUserFeedback2ResponseData getData() {
		return this.data;
	}

}
