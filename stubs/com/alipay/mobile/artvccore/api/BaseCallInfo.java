// Stand-in for the ARTVC video call library's call description (the library's API classes are not
// served by any registry): the fields the call screens fill and the manager reads.
package com.alipay.mobile.artvccore.api;

import java.util.Map;

public class BaseCallInfo {
    /** The room kind; its value is what the signalling requests carry. */
    public enum RoomType {
        Double(0), Multi(1);

        private final int val;

        RoomType(int val) {
            this.val = val;
        }

        public int getVal() {
            return val;
        }
    }

    /** The client app kind; its value is what the signalling requests carry. */
    public enum AppType {
        Alipay(0), Other(1);

        private final int val;

        AppType(int val) {
            this.val = val;
        }

        public int getVal() {
            return val;
        }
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
