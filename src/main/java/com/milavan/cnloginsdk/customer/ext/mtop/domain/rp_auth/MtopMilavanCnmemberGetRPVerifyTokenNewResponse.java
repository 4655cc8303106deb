/*
 * Holds the token-new response as the SDK output base class plus one typed data object, which is
 * null until setData is called.
 */
package com.milavan.cnloginsdk.customer.ext.mtop.domain.rp_auth;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanCnmemberGetRPVerifyTokenNewResponse extends BaseOutDo {
	private MtopMilavanCnmemberGetRPVerifyTokenNewResponseData data;

	public void setData(MtopMilavanCnmemberGetRPVerifyTokenNewResponseData data) {
		this.data = data;
	}

	public MtopMilavanCnmemberGetRPVerifyTokenNewResponseData getData() {
		return this.data;
	}

}
