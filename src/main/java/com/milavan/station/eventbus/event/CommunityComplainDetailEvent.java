/*
 * Carries the success flag and one MBStationComplainOrderDTO, stored as given and returned by
 * getResult.
 */
package com.milavan.station.eventbus.event;

import com.milavan.station.mtop.business.datamodel.MBStationComplainOrderDTO;

public class CommunityComplainDetailEvent extends BaseEvent {
    private MBStationComplainOrderDTO result;

    public CommunityComplainDetailEvent(boolean isSuccess, MBStationComplainOrderDTO result) {
        super(isSuccess);
        this.result = result;
    }

    public MBStationComplainOrderDTO getResult() {
        return result;
    }
}
