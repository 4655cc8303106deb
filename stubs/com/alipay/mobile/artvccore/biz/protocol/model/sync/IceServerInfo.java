// Stand-in for the ARTVC video call library's ICE server entry of its sync commands (its internals
// are not served by any registry): a JSON bean.
package com.alipay.mobile.artvccore.biz.protocol.model.sync;

public class IceServerInfo {
    private String server;
    private String username;
    private String password;

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
