package com.milavan.station.bus.event;

import com.milavan.station.mtop.business.datamodel.MBStationMessageDTO;
import java.util.List;

/**
 * Posted on the event bus with the outcome of a msg list request; unset fields stay null.
 */
public class MsgListResult {
    private boolean success;
    private List<MBStationMessageDTO> data;
    private Boolean systemError;

    public MsgListResult(boolean success, List<MBStationMessageDTO> data) {
        this.success = success;
        this.data = data;
    }

    public boolean isSuccess() {
        return success;
    }

    public List<MBStationMessageDTO> getData() {
        return data;
    }

    public MsgListResult setData(List<MBStationMessageDTO> data) {
        this.data = data;
        return this;
    }

    public MsgListResult setSystemError(Boolean systemError) {
        this.systemError = systemError;
        return this;
    }
}
