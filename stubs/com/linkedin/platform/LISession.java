// Stand-in for the LinkedIn mobile SDK (not served by any registry): a signed-in session.
package com.linkedin.platform;

public class LISession {
    private final AccessToken accessToken;

    public LISession(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
