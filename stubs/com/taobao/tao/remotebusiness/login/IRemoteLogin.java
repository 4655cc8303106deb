// Stand-in for the Mtop business layer's sign-in hook the app implements.
package com.taobao.tao.remotebusiness.login;

public interface IRemoteLogin {
    LoginContext getLoginContext();

    boolean isLogining();

    boolean isSessionValid();

    void login(onLoginListener listener, boolean showLoginUI);
}
