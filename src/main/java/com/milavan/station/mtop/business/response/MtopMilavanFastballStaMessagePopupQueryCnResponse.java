/*
 * BaseOutDo subclass carrying the message popup query payload as a Result wrapping a
 * MtopMilavanFastballStaMessagePopupQueryCnResponseDTO.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.datamodel.MtopMilavanFastballStaMessagePopupQueryCnResponseDTO;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanFastballStaMessagePopupQueryCnResponse extends BaseOutDo {

	/**
	 * Holds the last value passed to setData, or null before any call; getData returns that same
	 * reference.
	 */
	private Result<MtopMilavanFastballStaMessagePopupQueryCnResponseDTO> data;
	public void setData(Result<MtopMilavanFastballStaMessagePopupQueryCnResponseDTO> data) {
		this.data = data;
	}

	public Result<MtopMilavanFastballStaMessagePopupQueryCnResponseDTO> getData() {
		return this.data;
	}

}
