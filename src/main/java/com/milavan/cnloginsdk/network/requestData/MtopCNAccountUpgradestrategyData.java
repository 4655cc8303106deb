/*
 * Payload for the account upgrade-strategy call, carrying only the session id.
 */
package com.milavan.cnloginsdk.network.requestData;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Request data of mtop.milavan.cboss.cnaccount.account.upgradestrategy.
 */
public class MtopCNAccountUpgradestrategyData extends MtopCNBaseData implements IMTOPDataObject {

    private String sessionId;

    /**
     * The constructor sets the inherited API_NAME, so every instance already names its gateway
     * API.
     */
    public MtopCNAccountUpgradestrategyData() {
        API_NAME = "mtop.milavan.cboss.cnaccount.account.upgradestrategy";
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
