/*
 * Has no fields of its own; only the inherited API_NAME, set in the constructor, tells it apart.
 */
package com.milavan.cnloginsdk.network.requestData;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Request data of mtop.milavan.cboss.cnaccount.alipay.auth.q.r.code.
 */
public class MtopCNAlipayAuthQRCodeData extends MtopCNBaseData implements IMTOPDataObject {


    public MtopCNAlipayAuthQRCodeData() {
        API_NAME = "mtop.milavan.cboss.cnaccount.alipay.auth.q.r.code";
    }
}
