package com.milavan.cnloginsdk.customer.ext.mtop.domain.ucc_token;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Typed response for the customer ucctoken call. getData narrows the BaseOutDo return to the
 * payload object, which is null until setData stores one.
 */
public class MtopMilavanCnmemberCustomerUcctokenResponse extends BaseOutDo {
    private MtopMilavanCnmemberCustomerUcctokenResponseData data;

    public void setData(MtopMilavanCnmemberCustomerUcctokenResponseData data) {
        this.data = data;
    }

    @Override
    public MtopMilavanCnmemberCustomerUcctokenResponseData getData() {
        return data;
    }
}
