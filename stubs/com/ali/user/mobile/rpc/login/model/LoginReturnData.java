// Stand-in for the AliUser login SDK's login answer data: the signed-in ids and extra values.
package com.ali.user.mobile.rpc.login.model;

import java.util.Map;

public class LoginReturnData {
    public String showLoginId;
    public String hid;
    public String data;
    public Map<String, String> extMap;
}
