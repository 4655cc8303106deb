/*
 * Carries a chosen express company's name and id in an event built on BaseEvent; both values are
 * fixed at construction and can only be read afterwards.
 */
package com.milavan.station.eventbus.event;

import com.taobao.verify.Verifier;

public class SelectExpressEvent extends BaseEvent {

    private String expressName;

    private String expressId;

    /**
     * isSticky goes straight to the BaseEvent constructor; name and id are stored as given, null
     * included.
     */
    public SelectExpressEvent(boolean isSticky, String expressName, String expressId) {
        super(isSticky);
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        this.expressName = expressName;
        this.expressId = expressId;
    }

    public String getExpressName() {
        return expressName;
    }

    public String getExpressId() {
        return expressId;
    }

}
