/*
 * Parameters for the avatar update call: the session, the app key and an avatar file name, with
 * the API name fixed by the constructor so every instance targets that call.
 */
package com.milavan.cnloginsdk.network.requestData;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Request data of mtop.milavan.cboss.cnaccount.update.avatar.
 */
public class MtopCNUpdateAvatarData extends MtopCNBaseData implements IMTOPDataObject {

    private String sessionId;
    private String appKey;
    /**
     * Only a name is carried here; no image data travels in this object.
     */
    private String fileName;

    public MtopCNUpdateAvatarData() {
        API_NAME = "mtop.milavan.cboss.cnaccount.update.avatar";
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

    public String getFileName() {
        return this.fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
