/*
 * Typed response for the customer session invalid call; the overridden getData returns the
 * concrete data class, and it is null until setData has been called.
 */
package com.milavan.cnloginsdk.customer.ext.mtop.domain.invalid_session;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanCnmemberCustomerSessionInvalidResponse extends BaseOutDo 
{

	

	private MtopMilavanCnmemberCustomerSessionInvalidResponseData data;

	public void setData(MtopMilavanCnmemberCustomerSessionInvalidResponseData data) {
		this.data = data;
	}


	@Override
	public MtopMilavanCnmemberCustomerSessionInvalidResponseData getData() {
		return this.data;
	}


}
