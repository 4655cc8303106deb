/*
 * Request data object for the account convert API, carrying an SSO token, ext, domains and an app
 * key on top of the inherited base settings.
 */
package com.milavan.cnloginsdk.network.requestData;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopCNLoginData extends MtopCNBaseData implements IMTOPDataObject {

    /**
     * Hides the base API_NAME, so the inherited getAPI_NAME() returns the base field, not this
     * value.
     */
    public String API_NAME = "mtop.milavan.cboss.cnaccount.convert.havana";
    private String havanaSsoToken;
    private String ext;
    private String domains;
    private String appKey;

    public String getAppKey() {
        return this.appKey;
    }

    public String getDomains() {
        return this.domains;
    }

    public String getExt() {
        return this.ext;
    }

    public String getHavanaSsoToken() {
        return this.havanaSsoToken;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setDomains(String domains) {
        this.domains = domains;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setHavanaSsoToken(String havanaSsoToken) {
        this.havanaSsoToken = havanaSsoToken;
    }

}
