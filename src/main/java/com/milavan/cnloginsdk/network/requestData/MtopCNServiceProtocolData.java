/*
 * Payload holding only a language value, with no session id. The constructor sets the inherited
 * API_NAME.
 */
package com.milavan.cnloginsdk.network.requestData;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Request data of mtop.milavan.cboss.cnaccount.service.protocol.
 */
public class MtopCNServiceProtocolData extends MtopCNBaseData implements IMTOPDataObject {

    /**
     * Null until setLang is called.
     */
    private String lang;

    public MtopCNServiceProtocolData() {
        API_NAME = "mtop.milavan.cboss.cnaccount.service.protocol";
    }

    public String getLang() {
        return this.lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }
}
