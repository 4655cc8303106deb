/*
 * Holds the check-bind result as the SDK output base class plus one data object, which is null
 * until setData stores one.
 */
package com.milavan.cnloginsdk.customer.ext.mtop.domain.privacy.check;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanCbossCnmemberPrivacyCheckBindResponse extends BaseOutDo
{
	private MtopMilavanCbossCnmemberPrivacyCheckBindResponseData data;
	public void setData(MtopMilavanCbossCnmemberPrivacyCheckBindResponseData data) {
		this.data = data;
	}
	public MtopMilavanCbossCnmemberPrivacyCheckBindResponseData getData() {
		return this.data;
	}

}
