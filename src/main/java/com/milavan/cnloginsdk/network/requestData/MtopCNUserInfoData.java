/*
 * Parameters for the user info query: the session id and the app key, with the target API name set
 * in the constructor so that callers only fill the two fields.
 */
package com.milavan.cnloginsdk.network.requestData;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Request data of mtop.milavan.cboss.cnaccount.user.info.
 */
public class MtopCNUserInfoData extends MtopCNBaseData implements IMTOPDataObject {

    private String sessionId;
    private String appKey;

    public MtopCNUserInfoData() {
        API_NAME = "mtop.milavan.cboss.cnaccount.user.info";
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getAppKey() {
        return this.appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }
}
