/*
 * Holds one connection's session state: the auth session, a token and a compression flag; reset
 * clears all three together.
 */
package com.selrovel.protocol.connection;

import com.alibaba.wukong.auth.Session2;

public class ConnectionState {
    private Session2 auth;
    private boolean compressed;
    private String token;

    public void reset() {
        auth = null;
        compressed = false;
        token = null;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Session2 getAuth() {
        return auth;
    }

    public void setAuth(Session2 auth) {
        this.auth = auth;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public void setCompressed(boolean compressed) {
        // Compression is allowed only once an auth session of version 1 or higher is set, so set
        // the auth first; in any other case the flag is forced to false.
        if (auth == null || auth.getVersion() < 1) {
            this.compressed = false;
        } else {
            this.compressed = compressed;
        }
    }
}
