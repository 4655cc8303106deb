/*
 * Event object that reports whether saving storage info succeeded and can carry the check-in
 * result data. When built with only the flag, getMbSaveStorageInfoDTO returns null.
 */
package com.milavan.station.checkin.event;

import com.milavan.station.common_business.model.MtBCommonCheckInResultData;

import com.milavan.station.eventbus.event.BaseEvent;

public class CommonSaveStorageInfoFinsishEvent extends BaseEvent {


    private MtBCommonCheckInResultData mbSaveStorageInfoDTO;

    public CommonSaveStorageInfoFinsishEvent(boolean success) {
        super(success);
    }

    public CommonSaveStorageInfoFinsishEvent(boolean success, MtBCommonCheckInResultData remindDTO) {
        super(success);
        this.mbSaveStorageInfoDTO = remindDTO;
    }

    public MtBCommonCheckInResultData getMbSaveStorageInfoDTO() {
        return mbSaveStorageInfoDTO;
    }
}
