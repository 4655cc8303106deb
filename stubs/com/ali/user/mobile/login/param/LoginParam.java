// Stand-in for the older AliUser SDK's login request: the account, password and check code the
// page collects, and the state of a login that goes on after a web page.
package com.ali.user.mobile.login.param;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class LoginParam implements Serializable {
    public String loginAccount;
    public String loginPassword;
    public String loginType;
    public String checkCode;
    public String checkCodeId;
    public String token;
    public String scene;
    public String h5QueryString;
    public String deviceTokenKey;
    public String tid;
    public long havanaId;
    public Long alipayHid;
    public boolean isFromRegister;
    public boolean isFoundPassword;
    public boolean isFromAccount;
    public Map<String, String> externParams = new HashMap<String, String>();
}
