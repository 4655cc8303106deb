/*
 * Holds the customer-login result as the SDK output base class plus one data object, which is null
 * until setData is called.
 */
package com.milavan.cnloginsdk.customer.ext.mtop.domain.login;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanCnmemberCustomerLoginResponse extends BaseOutDo
{
	private MtopMilavanCnmemberCustomerLoginResponseData data;
	public void setData(MtopMilavanCnmemberCustomerLoginResponseData data) {
		this.data = data;
	}
	public MtopMilavanCnmemberCustomerLoginResponseData getData() {
		return this.data;
	}
}
