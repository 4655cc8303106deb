/*
 * Carries a chosen courier's name and id in an event built on BaseEvent; both values are fixed at
 * construction and can only be read afterwards.
 */
package com.milavan.station.eventbus.event;

import com.taobao.verify.Verifier;

public class SelectCourierEvent extends BaseEvent {

    private String courierName;

    private String courierId;

    /**
     * isSticky goes straight to the BaseEvent constructor; name and id are stored as given, null
     * included.
     */
    public SelectCourierEvent(boolean isSticky, String courierName, String courierId) {
        super(isSticky);
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        this.courierName = courierName;
        this.courierId = courierId;
    }

    public String getCourierName() {
        return courierName;
    }

    public String getCourierId() {
        return courierId;
    }

}
