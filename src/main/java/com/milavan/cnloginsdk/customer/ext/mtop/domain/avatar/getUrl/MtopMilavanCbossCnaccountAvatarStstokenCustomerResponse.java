/*
 * Typed response for the account-side avatar STS token request. It overrides getData to return the
 * matching payload type, which stays null until setData assigns it.
 */
package com.milavan.cnloginsdk.customer.ext.mtop.domain.avatar.getUrl;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanCbossCnaccountAvatarStstokenCustomerResponse extends BaseOutDo {

    private MtopMilavanCbossCnaccountAvatarStstokenCustomerResponseData data;

    public void setData(MtopMilavanCbossCnaccountAvatarStstokenCustomerResponseData data) {
        this.data = data;
    }

    @Override
    public MtopMilavanCbossCnaccountAvatarStstokenCustomerResponseData getData() {
        return this.data;
    }

}
