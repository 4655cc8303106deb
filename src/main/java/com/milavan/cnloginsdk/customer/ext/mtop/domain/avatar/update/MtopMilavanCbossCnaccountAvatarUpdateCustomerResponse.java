/*
 * Typed response for the customer avatar update call. getData overrides the BaseOutDo version with
 * the concrete data class, so callers need no cast, and it returns null until setData runs.
 */
package com.milavan.cnloginsdk.customer.ext.mtop.domain.avatar.update;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanCbossCnaccountAvatarUpdateCustomerResponse extends BaseOutDo 
{

	

	private MtopMilavanCbossCnaccountAvatarUpdateCustomerResponseData data;

	public void setData(MtopMilavanCbossCnaccountAvatarUpdateCustomerResponseData data) {
		this.data = data;
	}


	@Override
	public MtopMilavanCbossCnaccountAvatarUpdateCustomerResponseData getData() {
		return this.data;
	}


}
