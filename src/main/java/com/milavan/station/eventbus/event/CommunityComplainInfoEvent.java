/*
 * Carries the success flag and one MBStationComplainLgOrderDTO, set in the constructor and
 * returned unchanged by getResult.
 */
package com.milavan.station.eventbus.event;

import com.milavan.station.common_business.model.MBStationComplainLgOrderDTO;

public class CommunityComplainInfoEvent extends BaseEvent {
    private MBStationComplainLgOrderDTO result;

    public CommunityComplainInfoEvent(boolean isSuccess, MBStationComplainLgOrderDTO result) {
        super(isSuccess);
        this.result = result;
    }

    public MBStationComplainLgOrderDTO getResult() {
        return result;
    }
}
