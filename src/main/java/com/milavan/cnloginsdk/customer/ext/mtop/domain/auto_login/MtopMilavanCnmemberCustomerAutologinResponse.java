/*
 * Typed response for the customer auto-login call. getData returns the shared auto-login payload
 * type, and it is null until setData is called.
 */
package com.milavan.cnloginsdk.customer.ext.mtop.domain.auto_login;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanCnmemberCustomerAutologinResponse extends BaseOutDo {

    private MtopMilavanCnmemberCustomerAutologinResponseData data;

    public void setData(MtopMilavanCnmemberCustomerAutologinResponseData data) {
        this.data = data;
    }

    @Override
    public MtopMilavanCnmemberCustomerAutologinResponseData getData() {
        return this.data;
    }

}
