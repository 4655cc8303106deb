/*
 * Holds the verify-result response as the SDK output base class plus one typed data object, which
 * is null until setData is called.
 */
package com.milavan.cnloginsdk.customer.ext.mtop.domain.rp_auth;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanCnmemberGetRPVerifyResultResponse extends BaseOutDo {
	private MtopMilavanCnmemberGetRPVerifyResultResponseData data;

	public void setData(MtopMilavanCnmemberGetRPVerifyResultResponseData data) {
		this.data = data;
	}

	public MtopMilavanCnmemberGetRPVerifyResultResponseData getData() {
		return this.data;
	}

}
