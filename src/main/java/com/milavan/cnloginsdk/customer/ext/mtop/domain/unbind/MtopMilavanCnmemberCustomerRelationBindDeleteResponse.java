package com.milavan.cnloginsdk.customer.ext.mtop.domain.unbind;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Typed response for the relation bind delete call. getData returns the stored payload, which is
 * null until setData is called.
 */
public class MtopMilavanCnmemberCustomerRelationBindDeleteResponse extends BaseOutDo {
    private MtopMilavanCnmemberCustomerRelationBindDeleteResponseData data;

    public void setData(MtopMilavanCnmemberCustomerRelationBindDeleteResponseData data) {
        this.data = data;
    }

    @Override
    public MtopMilavanCnmemberCustomerRelationBindDeleteResponseData getData() {
        return data;
    }
}
