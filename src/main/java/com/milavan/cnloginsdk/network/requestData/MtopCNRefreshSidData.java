/*
 * Request data object for the session refresh API, carrying an app key and a refresh token with
 * the inherited base settings.
 */
package com.milavan.cnloginsdk.network.requestData;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopCNRefreshSidData extends MtopCNBaseData implements IMTOPDataObject {

    private String appKey;
    private String refreshToken;
    /**
     * Hides the base field of the same name; the inherited getter reads the base one.
     */
    public String API_NAME = "mtop.milavan.cboss.cnaccount.session.refresh";

    public String getAppKey() {
        return this.appKey;
    }

    public String getRefreshToken() {
        return this.refreshToken;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

}
