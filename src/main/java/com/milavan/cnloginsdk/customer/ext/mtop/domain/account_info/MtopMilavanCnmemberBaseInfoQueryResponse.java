/*
 * Typed response for the member base-info query. getData is overridden to return the base-info
 * payload, which is null until setData runs.
 */
package com.milavan.cnloginsdk.customer.ext.mtop.domain.account_info;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanCnmemberBaseInfoQueryResponse extends BaseOutDo {

    private MtopMilavanCnmemberBaseInfoQueryResponseData data;

    public void setData(MtopMilavanCnmemberBaseInfoQueryResponseData data) {
        this.data = data;
    }

    @Override
    public MtopMilavanCnmemberBaseInfoQueryResponseData getData() {
        return this.data;
    }

}
