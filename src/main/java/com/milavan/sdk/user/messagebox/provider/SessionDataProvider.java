/*
 * Answers a data-provider request with the whole message box held by MessageCenterManager. If the
 * manager's loadSuccess flag is still false, it first asks the manager to load messages.
 */
package com.milavan.sdk.user.messagebox.provider;

import com.milavan.sdk.common.weex.base.IDataProvider;
import com.milavan.sdk.common.weex.model.CNWXRequest;
import com.milavan.sdk.common.weex.model.CNWXResponse;
import com.milavan.sdk.user.messagebox.MessageCenterManager;
import com.taobao.verify.Verifier;

public class SessionDataProvider implements IDataProvider {
    public SessionDataProvider() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @Override
    public CNWXResponse getResponse(CNWXRequest request) {

        CNWXResponse response = new CNWXResponse();
        response.success = true;
        // The load call is made only while loadSuccess is false. Once a load has succeeded, later
        // requests skip it and read the box directly.
        if (!MessageCenterManager.loadSuccess) {
            MessageCenterManager.getMessages();
        }
        // The response is marked successful before this read, whether or not the load above filled
        // the box.
        response.data = MessageCenterManager.getWXMessageBox();
        return response;
    }
}
