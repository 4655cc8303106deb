package com.milavan.station.bus.event;

import com.milavan.station.mtop.business.datamodel.DeviceControlDTO;
import java.util.List;

/**
 * Posted on the event bus with the outcome of a monitor device list request; unset fields stay
 * null.
 */
public class MonitorDeviceListEvent {
    private List<DeviceControlDTO> data;
    private boolean success;

    public MonitorDeviceListEvent(boolean success, List<DeviceControlDTO> data) {
        this.success = success;
        this.data = data;
    }

    public List<DeviceControlDTO> getData() {
        return data;
    }

    public boolean isSuccess() {
        return success;
    }
}
