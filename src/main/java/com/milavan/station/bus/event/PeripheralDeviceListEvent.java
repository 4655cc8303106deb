package com.milavan.station.bus.event;

import com.milavan.station.mtop.business.datamodel.PeripheralDevicesDTO;
import java.util.List;

/**
 * Posted on the event bus with the outcome of a peripheral device list request; unset fields stay
 * null.
 */
public class PeripheralDeviceListEvent {
    private List<PeripheralDevicesDTO> data;
    private boolean success;

    public PeripheralDeviceListEvent(boolean success, List<PeripheralDevicesDTO> data) {
        this.success = success;
        this.data = data;
    }

    public List<PeripheralDevicesDTO> getData() {
        return data;
    }

    public boolean isSuccess() {
        return success;
    }
}
