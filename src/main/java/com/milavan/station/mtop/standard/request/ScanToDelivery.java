/*
 * Configures a request with getNeedSession true at version "1.0" under the tps.perform.practice
 * path, typed to ScanDeliveryDTO and tied to MtopMilavanStationScanDeliveryGetResponse as its
 * response class.
 */
package com.milavan.station.mtop.standard.request;

import com.milavan.station.common_business.request.component.BaseRequest;
import com.milavan.station.mtop.business.datamodel.ScanDeliveryDTO;
import com.milavan.station.mtop.business.response.MtopMilavanStationScanDeliveryGetResponse;

/**
 * The settings are literal returns with no fields, so instances differ only in whatever
 * BaseRequest itself holds.
 */
public class ScanToDelivery extends BaseRequest<ScanDeliveryDTO> {

    @Override
    protected String getApiName() {
        return "mtop.milavan.tps.perform.practice.commonCollect";
    }

    @Override
    protected String getApiVersion() {
        return "1.0";
    }

    @Override
    protected boolean getNeedEcode() {
        return false;
    }

    @Override
    protected boolean getNeedSession() {
        return true;
    }

    @Override
    protected Class<?> getResponseClazz() {
        return MtopMilavanStationScanDeliveryGetResponse.class;
    }
}
