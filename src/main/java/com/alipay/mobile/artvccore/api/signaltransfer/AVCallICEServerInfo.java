/*
 * Carries ICE server information and a config string, both as text, tagged with the session and
 * room they apply to.
 */
package com.alipay.mobile.artvccore.api.signaltransfer;

import com.taobao.verify.Verifier;

public class AVCallICEServerInfo {
    public String iceServerInfos;
    public String sessionId;
    public String roomId;
    public String config;

    public AVCallICEServerInfo() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }
}
