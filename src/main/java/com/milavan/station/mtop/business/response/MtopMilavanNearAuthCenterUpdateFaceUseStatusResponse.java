/*
 * BaseOutDo subclass whose payload is a MtopMilavanNearAuthCenterUpdateFaceUseStatusResponseData
 * held directly, not inside a Result as most responses here are.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.mtop.business.datamodel.MtopMilavanNearAuthCenterUpdateFaceUseStatusResponseData;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanNearAuthCenterUpdateFaceUseStatusResponse extends BaseOutDo {

	/**
	 * Null until setData is called; getData returns the stored reference.
	 */
	private MtopMilavanNearAuthCenterUpdateFaceUseStatusResponseData data;
	public void setData(MtopMilavanNearAuthCenterUpdateFaceUseStatusResponseData data) {
		this.data = data;
	}

	public MtopMilavanNearAuthCenterUpdateFaceUseStatusResponseData getData() {
		return this.data;
	}

}
