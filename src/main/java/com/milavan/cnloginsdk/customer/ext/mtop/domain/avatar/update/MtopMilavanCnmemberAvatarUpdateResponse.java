/*
 * Typed response for the member avatar update call; getData narrows the BaseOutDo return type and
 * stays null until setData is called.
 */
package com.milavan.cnloginsdk.customer.ext.mtop.domain.avatar.update;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanCnmemberAvatarUpdateResponse extends BaseOutDo 
{

	

	private MtopMilavanCnmemberAvatarUpdateResponseData data;

	public void setData(MtopMilavanCnmemberAvatarUpdateResponseData data) {
		this.data = data;
	}


	@Override
	public MtopMilavanCnmemberAvatarUpdateResponseData getData() {
		return this.data;
	}


}
