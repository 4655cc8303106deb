// Stand-in for the video-monitor platform SDK: the login result (session, stream gateway, rights).
package com.hikvision.vmsnetsdk;

import com.hikvision.vmsnetsdk.netLayer.mag.MAGServer;

public class ServInfo {
    private String sessionID;
    private MAGServer magServer;
    private boolean internet;
    private int appNetId;
    private int userAuthority;

    /** The login's result, set by VMSNetSDK.login. */
    void loggedIn(String sessionID, MAGServer magServer) {
        this.sessionID = sessionID;
        this.magServer = magServer;
    }

    public String getSessionID() {
        return sessionID;
    }

    public MAGServer getMagServer() {
        return magServer;
    }

    public boolean isInternet() {
        return internet;
    }

    public int getAppNetId() {
        return appNetId;
    }

    public int getUserAuthority() {
        return userAuthority;
    }
}
