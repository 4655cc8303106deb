// Stand-in for the ARTVC video call library's call description (the library's API classes are not
// served by any registry): the fields the call screens fill and the manager reads.
package com.alipay.mobile.artvccore.api;

import java.util.Map;

public class BaseCallInfo {
    public enum RoomType {
        Double, Multi
    }

    public enum AppType {
        Alipay, Other
    }

    public String bizName;
    public String subBiz;
    public int callType;
    public int callMode;
    public String localUserId;
    public String roomId;
    public String rtoken;
    public RoomType roomType;
    public AppType appType;
    public Map<String, String> extInfos;

    public boolean isCaller() {
        return false;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{biz=" + bizName + ", subBiz=" + subBiz + ", callType=" + callType
                + ", callMode=" + callMode + ", localUserId=" + localUserId + ", roomId=" + roomId
                + ", roomType=" + roomType + ", appType=" + appType + ", extInfos=" + extInfos + "}";
    }
}
