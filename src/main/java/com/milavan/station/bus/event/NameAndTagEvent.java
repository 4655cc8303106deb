package com.milavan.station.bus.event;

import com.milavan.station.ocr.model.userinfo.CommonWhUserTagDTO;
import java.util.List;

/**
 * Posted on the event bus with the outcome of a name and tag request; unset fields stay null.
 */
public class NameAndTagEvent {
    private boolean success;
    private List<CommonWhUserTagDTO> data;

    public NameAndTagEvent(boolean success, List<CommonWhUserTagDTO> data) {
        this.success = success;
        this.data = data;
    }

    public boolean isSuccess() {
        return success;
    }

    public List<CommonWhUserTagDTO> getData() {
        return data;
    }
}
