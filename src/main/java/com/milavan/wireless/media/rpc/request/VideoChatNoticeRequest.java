package com.milavan.wireless.media.rpc.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Mtop request that tells the callee of a video call: the payload goes to the user in the app of
 * appKey, tagged with the business tag.
 */
public class VideoChatNoticeRequest extends BaseRpcRequest implements IMTOPDataObject {

    private String userId;
    private String appKey;
    private String bizTag;
    private String payload;

    public VideoChatNoticeRequest() {
        API_NAME = "mtop.milavan.wireless.videochat.notice";
        VERSION = "1.0";
        NEED_ECODE = false;
        NEED_SESSION = true;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getBizTag() {
        return bizTag;
    }

    public void setBizTag(String bizTag) {
        this.bizTag = bizTag;
    }

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }
}
