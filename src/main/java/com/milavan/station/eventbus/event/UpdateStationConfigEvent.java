/*
 * A payload-free event built on BaseEvent; its only input, isSticky, goes to the base constructor.
 */
package com.milavan.station.eventbus.event;

import com.taobao.verify.Verifier;

public class UpdateStationConfigEvent extends BaseEvent{

    public UpdateStationConfigEvent(boolean isSticky) {
        super(isSticky);
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

}
