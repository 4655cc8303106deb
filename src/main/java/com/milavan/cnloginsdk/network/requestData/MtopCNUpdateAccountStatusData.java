/*
 * Request parameters for the account-status update call: a plain bean carrying the session id and
 * the new status, with the target API name fixed when the object is built.
 */
package com.milavan.cnloginsdk.network.requestData;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Request data of mtop.milavan.cboss.cnaccount.update.account.status.
 */
public class MtopCNUpdateAccountStatusData extends MtopCNBaseData implements IMTOPDataObject {

    private String sessionId;
    private String status;

    /**
     * Each new instance targets this API because the constructor overwrites the inherited
     * API_NAME, so callers only fill the two fields.
     */
    public MtopCNUpdateAccountStatusData() {
        API_NAME = "mtop.milavan.cboss.cnaccount.update.account.status";
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
