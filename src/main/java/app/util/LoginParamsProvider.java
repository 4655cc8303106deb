package app.util;

import android.os.Bundle;

/**
 * Extra values the employee login hands to the login screen (Login.login); empty unless the host
 * sets some.
 */
public class LoginParamsProvider {
    private static final LoginParamsProvider instance = new LoginParamsProvider();
    private Bundle loginParams = new Bundle();

    public static LoginParamsProvider getInstance() {
        return instance;
    }

    public Bundle getLoginParams() {
        return loginParams;
    }

    public void setLoginParams(Bundle params) {
        this.loginParams = params == null ? new Bundle() : params;
    }
}
