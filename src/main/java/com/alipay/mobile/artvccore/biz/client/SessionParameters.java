/*
 * Holds the identity of a session participant, fixed at construction, plus roomId, tokens and the
 * list of other users, which change once a session exists. Client requests read these fields each
 * time they are built.
 */
package com.alipay.mobile.artvccore.biz.client;

import com.alipay.mobile.artvccore.api.BaseCallInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SessionParameters {
    public final String uid;
    public final String bizName;
    public final String subBiz;
    public final BaseCallInfo.RoomType roomType;
    public String roomId;
    public final BaseCallInfo.AppType clientType;
    public final Map<String, String> extra;
    public final List<Integer> defaultFunctionIds;
    public List<String> otherIds;

    public String rtoken;
    public String token;

    public SessionParameters(String uid, Map<String, String> extra, String bizName, String subBiz, BaseCallInfo.RoomType roomType, BaseCallInfo.AppType clientType, List<Integer> defaultFunctionIds) {
        this.uid = uid;
        this.extra = extra;
        this.bizName = bizName;
        this.subBiz = subBiz;
        this.roomType = roomType;
        this.clientType = clientType;
        this.defaultFunctionIds = defaultFunctionIds;
        this.otherIds = new ArrayList<>();
    }

    /**
     * Duplicates are not checked, so the same id can appear twice.
     */
    public void setNewUser(String userId) {
        otherIds.add(userId);
    }

    /**
     * Removes only the first id equal by contentEquals. The break right after remove stops the
     * for-each iterator from hitting a ConcurrentModificationException. A null userId throws in
     * contentEquals.
     */
    public void setUserExit(String userId) {
        for (String otherId : otherIds) {
            if (otherId.contentEquals(userId)) {
                otherIds.remove(otherId);
                break;
            }
        }
    }
}
