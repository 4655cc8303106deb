/*
 * BaseOutDo subclass whose payload is a MtopMilavanNearAuthCenterQueryFaceUseStatusResponseData
 * held directly, not inside a Result as most responses here are.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.mtop.business.datamodel.MtopMilavanNearAuthCenterQueryFaceUseStatusResponseData;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanNearAuthCenterQueryFaceUseStatusResponse extends BaseOutDo {

	/**
	 * Null until setData is called; getData returns the stored reference.
	 */
	private MtopMilavanNearAuthCenterQueryFaceUseStatusResponseData data;
	public void setData(MtopMilavanNearAuthCenterQueryFaceUseStatusResponseData data) {
		this.data = data;
	}

	public MtopMilavanNearAuthCenterQueryFaceUseStatusResponseData getData() {
		return this.data;
	}

}
