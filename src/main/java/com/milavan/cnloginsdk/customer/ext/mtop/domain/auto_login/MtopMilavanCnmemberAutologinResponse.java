/*
 * Typed response for the auto-login call. It stores and returns the same payload type as
 * MtopMilavanCnmemberCustomerAutologinResponse, and getData returns null until setData is called.
 */
package com.milavan.cnloginsdk.customer.ext.mtop.domain.auto_login;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanCnmemberAutologinResponse extends BaseOutDo {

    private MtopMilavanCnmemberCustomerAutologinResponseData data;

    public void setData(MtopMilavanCnmemberCustomerAutologinResponseData data) {
        this.data = data;
    }

    @Override
    public MtopMilavanCnmemberCustomerAutologinResponseData getData() {
        return this.data;
    }

}
