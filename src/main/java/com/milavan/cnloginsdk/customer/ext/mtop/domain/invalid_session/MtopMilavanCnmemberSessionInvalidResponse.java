/*
 * Typed response for the member session invalid call; getData returns the concrete data class and
 * stays null until setData is called.
 */
package com.milavan.cnloginsdk.customer.ext.mtop.domain.invalid_session;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanCnmemberSessionInvalidResponse extends BaseOutDo
{



	private MtopMilavanCnmemberSessionInvalidResponseData data;

	public void setData(MtopMilavanCnmemberSessionInvalidResponseData data) {
		this.data = data;
	}


	@Override
	public MtopMilavanCnmemberSessionInvalidResponseData getData() {
		return this.data;
	}


}
