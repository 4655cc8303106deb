/*
 * Holds the create-bind result as the SDK output base class plus one data object, which is null
 * until setData is called.
 */
package com.milavan.cnloginsdk.customer.ext.mtop.domain.privacy.create;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanCbossCnmemberPrivacyCreateBindResponse extends BaseOutDo
{
	private MtopMilavanCbossCnmemberPrivacyCreateBindResponseData data;
	public void setData(MtopMilavanCbossCnmemberPrivacyCreateBindResponseData data) {
		this.data = data;
	}
	public MtopMilavanCbossCnmemberPrivacyCreateBindResponseData getData() {
		return this.data;
	}
}
