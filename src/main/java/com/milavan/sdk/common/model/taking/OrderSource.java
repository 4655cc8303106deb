/*
 * Enumerates order sources, each pairing a numeric type code from 0 to 5 with a display
 * description.
 */
package com.milavan.sdk.common.model.taking;

import com.taobao.verify.Verifier;

public enum OrderSource {
    GUOGUO(0,"裹裹"),
    ALIPAY( 1,"支付宝"),
    TMALL(2,"天猫"),
    TAOBAO(3,"淘宝"),
    XIANYU(4,"闲鱼"),
    ROKID(5,"rokid");
    private int type;
    private String des;

    /**
     * Codes are assigned explicitly rather than taken from the ordinal.
     */
    OrderSource(int type, String des) {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        this.type = type;
        this.des = des;
    }

    public int getType() {
        return type;
    }

    public String getDes() {
        return des;
    }
}
