/*
 * Payload carrying a session id and an app key for the avatar URL call. The constructor assigns
 * the inherited API_NAME, and both fields stay null until they are set.
 */
package com.milavan.cnloginsdk.network.requestData;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Request data of mtop.milavan.cboss.cnaccount.avatar.url.
 */
public class MtopCNAvatarUrlData extends MtopCNBaseData implements IMTOPDataObject {

    private String sessionId;
    private String appKey;

    public MtopCNAvatarUrlData() {
        API_NAME = "mtop.milavan.cboss.cnaccount.avatar.url";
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
