package com.milavan.station.bus.event;

import com.milavan.station.mtop.business.datamodel.PreOrderInfoDTO;
import java.util.List;

/**
 * Posted on the event bus with the outcome of a wms list request; unset fields stay null.
 */
public class WmsListResult {
    private boolean success;
    private List<PreOrderInfoDTO> data;

    public WmsListResult(boolean success, List<PreOrderInfoDTO> data) {
        this.success = success;
        this.data = data;
    }

    public boolean isSuccess() {
        return success;
    }

    public List<PreOrderInfoDTO> getData() {
        return data;
    }

    public WmsListResult setData(List<PreOrderInfoDTO> data) {
        this.data = data;
        return this;
    }
}
