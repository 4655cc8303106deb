/*
 * Request parameter for the message pull call; methodName supplies the remote method name, and the
 * generic argument ties the call to MessageResponse.
 */
package com.milavan.sdk.user.messagebox.http;

import com.milavan.sdk.user.api.ApiBaseParam;

public class MessageParam extends ApiBaseParam<MessageResponse> {
    @Override
    public String methodName() {
        return "milavan.yima.msgcenter.allmessage.pull";
    }

}
