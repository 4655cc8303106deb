// Stand-in for CCDN's cached resource description (not served by any registry): its state, headers
// by name, length and validators.
package com.alipay.mobile.network.ccdn.api;

import java.util.Map;

public interface ResourceInfo {

    enum State {
        VALID, EXPIRED, NOTFOUND, INCONSISTENT_SIZE
    }

    /** One response header with its values. */
    class Header {
        public String name;
        public String[] values;
    }

    State getState();

    Map<String, Header> getHeaders();

    int getContentLength();

    String getEtag();

    String getLastModified();
}
