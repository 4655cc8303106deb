/*
 * Carries a success flag and a CNStationPreCheckInMtopData result, both set only in the
 * constructor; getResult returns the result as passed, null included.
 */
package com.milavan.station.eventbus.event;

import com.milavan.station.mtop.business.datamodel.CNStationPreCheckInMtopData;

public class BatchSendBackForPreCheckInEvent extends BaseEvent {
    private CNStationPreCheckInMtopData result;

    public BatchSendBackForPreCheckInEvent(boolean isSuccess, CNStationPreCheckInMtopData result) {
        super(isSuccess);
        this.result = result;
    }

    public CNStationPreCheckInMtopData getResult() {
        return result;
    }
}
