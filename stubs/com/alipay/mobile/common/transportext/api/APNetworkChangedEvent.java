// Stand-in for the mPaaS transport's network change event (not served by any registry): the link
// action (1: link changed) and state (0 connected, -1 none, 1..3 unusable kinds).
package com.alipay.mobile.common.transportext.api;

public class APNetworkChangedEvent {
    private final int linkAction;
    private final int linkState;

    public APNetworkChangedEvent(int linkAction, int linkState) {
        this.linkAction = linkAction;
        this.linkState = linkState;
    }

    public int getLinkAction() {
        return linkAction;
    }

    public int getLinkState() {
        return linkState;
    }
}
