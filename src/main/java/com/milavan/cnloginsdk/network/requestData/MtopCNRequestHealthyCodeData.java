/*
 * Request data object for reporting an auth result string, with the base settings inherited.
 */
package com.milavan.cnloginsdk.network.requestData;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopCNRequestHealthyCodeData extends MtopCNBaseData implements IMTOPDataObject {

    /**
     * Separate from the base API_NAME, which is the field the inherited getter returns.
     */
    public String API_NAME = "mtop.milavan.cboss.cnaccount.report.alipay.auth.result";

    private String authResult;

    public String getAuthResult() {
        return authResult;
    }

    public void setAuthResult(String authResult) {
        this.authResult = authResult;
    }

}
