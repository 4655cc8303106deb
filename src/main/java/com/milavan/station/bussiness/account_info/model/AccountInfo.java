package com.milavan.station.bussiness.account_info.model;

import com.milavan.station.MilavanRuntime;
import com.taobao.login4android.Login;

/**
 * Account of the logged-in user, handed to pages as JSON by STAccountInfoJsApi. It is filled
 * from the Taobao login session or from the station's own login.
 */
public class AccountInfo {

    /** "tb" for a Taobao account, "cn" for the station's own account. */
    public String loginType;
    public String userId;
    public String nick;
    public String userName;
    public String userPhone;
    public String accountType;
    public Long cnAccountId;
    public Long cnEmployeeId;

    public void loadTaobaoAccount() {
        loginType = "tb";
        userId = Login.getUserId();
        nick = Login.getNick();
        fillStation();
    }

    public void loadDefaultAccount() {
        loginType = "cn";
        userId = MilavanRuntime.getInstance().getUserId();
        nick = MilavanRuntime.getInstance().getDisplayNick();
        fillStation();
    }

    private void fillStation() {
        MilavanRuntime runtime = MilavanRuntime.getInstance();
        userName = runtime.getUserName();
        userPhone = runtime.getUserPhone();
        accountType = runtime.getAccountType();
        cnAccountId = runtime.getCnAccountId();
        cnEmployeeId = runtime.getCnEmployeeId();
    }
}
