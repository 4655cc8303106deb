/*
 * Holds the login result as the SDK output base class plus one data object, which is null until
 * setData runs.
 */
package com.milavan.cnloginsdk.customer.ext.mtop.domain.login;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanCnmemberLoginResponse extends BaseOutDo
{
	private MtopMilavanCnmemberLoginResponseData data;
	public void setData(MtopMilavanCnmemberLoginResponseData data) {
		this.data = data;
	}
	public MtopMilavanCnmemberLoginResponseData getData() {
		return this.data;
	}
}
