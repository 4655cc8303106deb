/*
 * Typed response for the relation bind create call; getData overrides the BaseOutDo version with
 * the concrete data class and returns null until setData runs.
 */
package com.milavan.cnloginsdk.customer.ext.mtop.domain.bind;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanCnmemberCustomerRelationBindCreateResponse extends BaseOutDo 
{

	

	private MtopMilavanCnmemberCustomerRelationBindCreateResponseData data;

	public void setData(MtopMilavanCnmemberCustomerRelationBindCreateResponseData data) {
		this.data = data;
	}


	@Override
	public MtopMilavanCnmemberCustomerRelationBindCreateResponseData getData() {
		return this.data;
	}


}
