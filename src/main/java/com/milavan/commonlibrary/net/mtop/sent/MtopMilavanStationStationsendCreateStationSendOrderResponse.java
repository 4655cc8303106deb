/*
 * Wraps the create-order result; getData narrows the base accessor's return type, and
 * SentPackageBusinessListener reads getData().getModel() from it to build a SendOrderResult.
 */
package com.milavan.commonlibrary.net.mtop.sent;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationStationsendCreateStationSendOrderResponse extends BaseOutDo {
	private MtopMilavanStationStationsendCreateStationSendOrderResponseData data;

	public MtopMilavanStationStationsendCreateStationSendOrderResponse() {
	}

	public void setData(MtopMilavanStationStationsendCreateStationSendOrderResponseData data) {
		this.data = data;
	}

	@Override
	public MtopMilavanStationStationsendCreateStationSendOrderResponseData getData() {
		return this.data;
	}

}
