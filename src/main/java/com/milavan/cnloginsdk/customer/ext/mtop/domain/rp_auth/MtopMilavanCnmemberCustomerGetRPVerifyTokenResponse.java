/*
 * Holds the customer verify-token result as the SDK output base class plus one typed data object,
 * which is null until setData stores it.
 */
package com.milavan.cnloginsdk.customer.ext.mtop.domain.rp_auth;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanCnmemberCustomerGetRPVerifyTokenResponse extends
		BaseOutDo {
	private MtopMilavanCnmemberCustomerGetRPVerifyTokenResponseData data;

	public void setData(
			MtopMilavanCnmemberCustomerGetRPVerifyTokenResponseData data) {
		this.data = data;
	}

	public MtopMilavanCnmemberCustomerGetRPVerifyTokenResponseData getData() {
		return this.data;
	}
}
