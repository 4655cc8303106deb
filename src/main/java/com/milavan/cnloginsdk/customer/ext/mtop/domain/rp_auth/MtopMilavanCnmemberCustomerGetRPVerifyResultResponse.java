/*
 * Holds the customer RP verify result as the SDK output base class with one typed data object,
 * which is null until setData is called.
 */
package com.milavan.cnloginsdk.customer.ext.mtop.domain.rp_auth;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanCnmemberCustomerGetRPVerifyResultResponse extends
		BaseOutDo {
	private MtopMilavanCnmemberCustomerGetRPVerifyResultResponseData data;

	public void setData(
			MtopMilavanCnmemberCustomerGetRPVerifyResultResponseData data) {
		this.data = data;
	}

	public MtopMilavanCnmemberCustomerGetRPVerifyResultResponseData getData() {
		return this.data;
	}

}
