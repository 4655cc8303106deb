/*
 * Payload holding only a bind type, with no session id. The constructor sets the inherited
 * API_NAME.
 */
package com.milavan.cnloginsdk.network.requestData;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Request data of mtop.milavan.cboss.cnaccount.check.tao.bao.is.bind.
 */
public class MtopCNCheckTaoBaoIsBindData extends MtopCNBaseData implements IMTOPDataObject {

    /**
     * Null until setBindType is called.
     */
    private String bindType;

    public MtopCNCheckTaoBaoIsBindData() {
        API_NAME = "mtop.milavan.cboss.cnaccount.check.tao.bao.is.bind";
    }

    public String getBindType() {
        return this.bindType;
    }

    public void setBindType(String bindType) {
        this.bindType = bindType;
    }
}
