/*
 * Carries a success flag and a message from a remote call, optionally with the raw JSON response.
 * When the message is read, one known server error text is swapped for a Chinese retry message
 * shown to the user.
 */
package com.milavan.sdk.common.module;

import android.support.annotation.Nullable;

import org.json.JSONObject;

public class SimpleMsg {
    private static final String REMOTE_SERVICE_ERROR = "remote service error";
    private Boolean success;
    private String msg;
    @Nullable
    private JSONObject originResponse;

    public SimpleMsg(Boolean success, String msg) {
        this.success = success;
        this.msg = msg;
    }

    public String getMsg() {
        // The match ignores case, so "Remote Service Error" is also replaced. Any other text,
        // including null, is returned unchanged.
        if (REMOTE_SERVICE_ERROR.equalsIgnoreCase(this.msg)) {
            return "服务异常，请稍后重试";
        } else {
            return msg;
        }
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }


    public void setOriginResponse(JSONObject originResponse) {
        this.originResponse = originResponse;
    }

    @Nullable
    public JSONObject getOriginResponse() {
        return originResponse;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    @Override
    public String toString() {
        // Leaves out originResponse and prints the raw msg, not the replaced text.
        return "SimpleMsg{" +
                "success=" + success +
                ", msg='" + msg + '\'' +
                '}';
    }
}
