/*
 * Request data object for the token login API, carrying an app key and a token plus the inherited
 * settings.
 */
package com.milavan.cnloginsdk.network.requestData;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopCNSsoLoginData extends MtopCNBaseData implements IMTOPDataObject {

    private String appKey;
    private String cnToken;
    /**
     * Hides the base API_NAME; setAPI_NAME() changes the base field, not this one.
     */
    public String API_NAME = "mtop.milavan.cboss.cnaccount.cnssotoken.login";

    public String getAppKey() {
        return this.appKey;
    }

    public String getCnToken() {
        return this.cnToken;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setCnToken(String cnToken) {
        this.cnToken = cnToken;
    }

}
