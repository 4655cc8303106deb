package com.milavan.station.c.a;

import com.milavan.station.mtop.business.datamodel.ScanDeliveryDTO;

/**
 * The outcome of one scan-to-deliver request: whether the delivery went through, the delivered
 * order and the message to show.
 */
public class ScanDeliveryEvent {
    private final boolean success;
    private final ScanDeliveryDTO data;
    public final String message;

    public ScanDeliveryEvent(boolean success, ScanDeliveryDTO data, String message) {
        this.success = success;
        this.data = data;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public ScanDeliveryDTO getData() {
        return data;
    }
}
