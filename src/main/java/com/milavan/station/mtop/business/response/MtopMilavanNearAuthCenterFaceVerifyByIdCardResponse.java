/*
 * BaseOutDo subclass whose payload is a MtopMilavanNearAuthCenterFaceVerifyByIdCardResponseData
 * held directly, not inside a Result as most responses here are.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.mtop.business.datamodel.MtopMilavanNearAuthCenterFaceVerifyByIdCardResponseData;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanNearAuthCenterFaceVerifyByIdCardResponse extends BaseOutDo {

	/**
	 * Null until setData is called; getData returns the stored reference.
	 */
	private MtopMilavanNearAuthCenterFaceVerifyByIdCardResponseData data;
	public void setData(MtopMilavanNearAuthCenterFaceVerifyByIdCardResponseData data) {
		this.data = data;
	}

	public MtopMilavanNearAuthCenterFaceVerifyByIdCardResponseData getData() {
		return this.data;
	}

}
