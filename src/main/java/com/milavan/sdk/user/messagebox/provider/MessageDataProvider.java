/*
 * Answers a data-provider request with the message list of one session, which it gets from
 * MessageCenterManager using the "groupId" value in the request data.
 */
package com.milavan.sdk.user.messagebox.provider;

import com.milavan.sdk.common.weex.base.IDataProvider;
import com.milavan.sdk.common.weex.model.CNWXRequest;
import com.milavan.sdk.common.weex.model.CNWXResponse;
import com.milavan.sdk.user.messagebox.MessageCenterManager;
import com.taobao.verify.Verifier;

public class MessageDataProvider implements IDataProvider {
    public MessageDataProvider() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @Override
    public CNWXResponse getResponse(CNWXRequest request) {
        CNWXResponse response = new CNWXResponse();
        // The request's "groupId" entry is used as the session id for the lookup.
        String sessionId = request.data.get("groupId");
        // Success is always reported as true here; the list that comes back is not checked.
        response.success = true;
        response.data = MessageCenterManager.getWXMessageBySessionId(sessionId).list;
        return response;
    }
}
