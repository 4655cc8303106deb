/*
 * Parameters for the name correction call: only the session id and the app key, with no name
 * field, and the API name fixed by the constructor so each instance is ready once both are set.
 */
package com.milavan.cnloginsdk.ui.correctMobile;

import com.milavan.cnloginsdk.network.requestData.MtopCNBaseData;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Request data of mtop.milavan.cboss.cnaccount.correct.name.
 */
public class MtopCNCorrectNameData extends MtopCNBaseData implements IMTOPDataObject {
    private String sessionId;
    private String appKey;

    public MtopCNCorrectNameData() {
        API_NAME = "mtop.milavan.cboss.cnaccount.correct.name";
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }
}
