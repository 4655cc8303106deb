/*
 * Holds the result of the new-token call as the SDK output base class plus one typed data object,
 * which is null until setData is called.
 */
package com.milavan.cnloginsdk.customer.ext.mtop.domain.rp_auth;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanCnmemberCustomerGetRPVerifyTokenNewResponse extends
		BaseOutDo {
	private MtopMilavanCnmemberCustomerGetRPVerifyTokenNewResponseData data;

	public void setData(
			MtopMilavanCnmemberCustomerGetRPVerifyTokenNewResponseData data) {
		this.data = data;
	}

	public MtopMilavanCnmemberCustomerGetRPVerifyTokenNewResponseData getData() {
		return this.data;
	}

}
