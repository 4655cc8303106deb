/*
 * Request parameter for the message status update call. It carries one group id, set only through
 * the constructor, and is typed to UpdateStatusResponse.
 */
package com.milavan.sdk.user.messagebox.http;

import com.milavan.sdk.user.api.ApiBaseParam;

public class UnreadStatusParam extends ApiBaseParam<UpdateStatusResponse> {

    private String group_id;

    public UnreadStatusParam(String group_id) {
        this.group_id = group_id;
    }

    @Override
    public String methodName() {
        return "milavan.yima.msgcenter.msgstatus.update";
    }
}
