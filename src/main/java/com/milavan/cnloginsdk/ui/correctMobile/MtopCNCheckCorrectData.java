/*
 * Parameters for the correction check call: the session id, the app key and a type list, with the
 * API name fixed by the constructor.
 */
package com.milavan.cnloginsdk.ui.correctMobile;

import com.milavan.cnloginsdk.network.requestData.MtopCNBaseData;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Request data of mtop.milavan.cboss.cnaccount.check.correct.data.
 */
public class MtopCNCheckCorrectData extends MtopCNBaseData implements IMTOPDataObject {
    private String sessionId;
    private String appKey;
    /**
     * A single String, not a collection, so any list of types travels as one value formatted by
     * the caller.
     */
    private String typeList;

    public MtopCNCheckCorrectData() {
        API_NAME = "mtop.milavan.cboss.cnaccount.check.correct.data";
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

    public String getTypeList() {
        return typeList;
    }

    public void setTypeList(String typeList) {
        this.typeList = typeList;
    }
}
