// Stand-in for the Havana login SDK's QR login outcome: result code and message, the next action
// (e.g. "H5" with its URL) and the login data.
package com.taobao.login4android.qrcode.result;

import com.ali.user.mobile.rpc.login.model.LoginReturnData;

public class LoginResult {
    private final int resultCode;
    private final String resultMsg;
    private String actionType;
    private String url;
    private LoginReturnData loginData;

    public LoginResult(int resultCode, String resultMsg) {
        this.resultCode = resultCode;
        this.resultMsg = resultMsg;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public LoginReturnData getLoginData() {
        return loginData;
    }

    public void setLoginData(LoginReturnData loginData) {
        this.loginData = loginData;
    }
}
