/*
 * Carries the success flag and a list of MBStationComplainOrderDTO; getResult returns the same
 * list object that was passed in.
 */
package com.milavan.station.eventbus.event;

import com.milavan.station.mtop.business.datamodel.MBStationComplainOrderDTO;

import java.util.List;

public class ComplainWorkorderListEvent extends BaseEvent {
    private List<MBStationComplainOrderDTO> result;

    public ComplainWorkorderListEvent(boolean isSuccess, List<MBStationComplainOrderDTO> result) {
        super(isSuccess);
        this.result = result;
    }

    public List<MBStationComplainOrderDTO> getResult() {
        return result;
    }
}
