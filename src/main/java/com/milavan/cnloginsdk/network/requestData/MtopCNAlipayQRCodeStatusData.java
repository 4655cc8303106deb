/*
 * Payload holding a single token for the QR-code status call. The constructor sets the inherited
 * API_NAME.
 */
package com.milavan.cnloginsdk.network.requestData;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Request data of mtop.milavan.cboss.cnaccount.alipay.q.r.code.status.
 */
public class MtopCNAlipayQRCodeStatusData extends MtopCNBaseData implements IMTOPDataObject {

    /**
     * Null until setToken is called.
     */
    private String token;

    public MtopCNAlipayQRCodeStatusData() {
        API_NAME = "mtop.milavan.cboss.cnaccount.alipay.q.r.code.status";
    }

    public String getToken() {
        return this.token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
