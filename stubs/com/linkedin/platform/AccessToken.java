// Stand-in for the LinkedIn mobile SDK (not served by any registry): an access token.
package com.linkedin.platform;

public class AccessToken {
    private final String value;

    public AccessToken(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
