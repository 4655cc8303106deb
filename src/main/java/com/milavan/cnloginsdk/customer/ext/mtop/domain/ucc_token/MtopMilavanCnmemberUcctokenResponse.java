package com.milavan.cnloginsdk.customer.ext.mtop.domain.ucc_token;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Typed response for the ucctoken call. The payload in data is null until setData runs, and
 * getData returns it under its own type.
 */
public class MtopMilavanCnmemberUcctokenResponse extends BaseOutDo {
    private MtopMilavanCnmemberUcctokenResponseData data;

    public void setData(MtopMilavanCnmemberUcctokenResponseData data) {
        this.data = data;
    }

    @Override
    public MtopMilavanCnmemberUcctokenResponseData getData() {
        return data;
    }
}
