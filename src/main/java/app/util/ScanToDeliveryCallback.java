/*
 * Implements StationActionHandler.DeliveryListener by holding a ScanToDeliveryActivityV2
 * reference; it declares no methods of its own.
 */
package app.util;

import com.milavan.station.delivery.activity.ScanToDeliveryActivityV2;

public final class ScanToDeliveryCallback implements StationActionHandler.DeliveryListener {

    public final ScanToDeliveryActivityV2 activity;

    public ScanToDeliveryCallback(ScanToDeliveryActivityV2 activity) {
        this.activity = activity;
    }


}
