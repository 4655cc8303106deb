package com.milavan.station.bus.event;

import com.milavan.station.mtop.business.datamodel.DeviceControlDTO;
import java.util.List;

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
