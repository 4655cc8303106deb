/*
 * Typed response for the account-center info query. It overrides BaseOutDo's getData to return the
 * account-center payload, which stays null until setData is called.
 */
package com.milavan.cnloginsdk.customer.ext.mtop.domain.account_info;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanCbossCnaccountCenterInfoQueryResponse extends BaseOutDo {

    private MtopMilavanCbossCnaccountCenterInfoQueryResponseData data;

    public void setData(MtopMilavanCbossCnaccountCenterInfoQueryResponseData data) {
        this.data = data;
    }

    @Override
    public MtopMilavanCbossCnaccountCenterInfoQueryResponseData getData() {
        return this.data;
    }

}
