package com.milavan.station.mtop.api;

/**
 * The requests of ScanToDeliveryAPI; results come back on the event bus.
 */
public interface IScanToDeliveryAPI {
    void requestScanDelivery(String mailNo, String collectInformation, String operationSource);
}
