/*
 * Payload holding a single authUrlRequest string with no session id. The constructor sets the
 * inherited API_NAME.
 */
package com.milavan.cnloginsdk.network.requestData;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Request data of mtop.milavan.cboss.cnaccount.request.aplipay.auth.url.
 */
public class MtopCNRequestAplipayAuthUrlData extends MtopCNBaseData implements IMTOPDataObject {

    /**
     * Kept as one opaque String; the class does not parse it.
     */
    private String authUrlRequest;

    public MtopCNRequestAplipayAuthUrlData() {
        API_NAME = "mtop.milavan.cboss.cnaccount.request.aplipay.auth.url";
    }

    public String getAuthUrlRequest() {
        return this.authUrlRequest;
    }

    public void setAuthUrlRequest(String authUrlRequest) {
        this.authUrlRequest = authUrlRequest;
    }
}
