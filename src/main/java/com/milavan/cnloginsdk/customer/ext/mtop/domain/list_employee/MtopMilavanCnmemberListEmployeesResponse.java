/*
 * Holds the result of the list-employees call as the SDK's output base class plus one data object,
 * which stays null until setData is called.
 */
package com.milavan.cnloginsdk.customer.ext.mtop.domain.list_employee;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanCnmemberListEmployeesResponse extends BaseOutDo
{
	private MtopMilavanCnmemberListEmployeesResponseData data;
	public void setData(MtopMilavanCnmemberListEmployeesResponseData data) {
		this.data = data;
	}
	public MtopMilavanCnmemberListEmployeesResponseData getData() {
		return this.data;
	}

}
