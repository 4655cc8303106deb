/*
 * Parameters for the mobile correction call: the session id, the app key and the selected mobile,
 * with the API name set in the constructor so every instance targets that API.
 */
package com.milavan.cnloginsdk.ui.correctMobile;

import com.milavan.cnloginsdk.network.requestData.MtopCNBaseData;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Request data of mtop.milavan.cboss.cnaccount.correct.mobile.
 */
public class MtopCNCorrectMobileData extends MtopCNBaseData implements IMTOPDataObject {
    private String sessionId;
    private String appKey;
    /**
     * Carries one chosen number; this class does no format check on it.
     */
    private String selectedMobile;

    public MtopCNCorrectMobileData() {
        API_NAME = "mtop.milavan.cboss.cnaccount.correct.mobile";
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

    public String getSelectedMobile() {
        return selectedMobile;
    }

    public void setSelectedMobile(String selectedMobile) {
        this.selectedMobile = selectedMobile;
    }
}
