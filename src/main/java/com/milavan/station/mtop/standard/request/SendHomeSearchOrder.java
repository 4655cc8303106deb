/*
 * Configures a request with getNeedSession true at version "2.0" under the tps.perform.delivery
 * path. Its result is a List of ScanDeliveryV2DTO and its response class is
 * MtopMilavanStationSendHomeSearchOrderResponse.
 */
package com.milavan.station.mtop.standard.request;

import com.milavan.station.common_business.request.component.BaseRequest;
import com.milavan.station.mtop.business.datamodel.ScanDeliveryV2DTO;
import com.milavan.station.mtop.business.response.MtopMilavanStationSendHomeSearchOrderResponse;

import java.util.List;

public class SendHomeSearchOrder extends BaseRequest<List<ScanDeliveryV2DTO>> {

    @Override
    protected String getApiName() {
        return "mtop.milavan.tps.perform.delivery.station.searchOrder";
    }

    /**
     * The version is a literal, and the result element type ScanDeliveryV2DTO is declared
     * separately in the class header, so changing one does not change the other.
     */
    @Override
    protected String getApiVersion() {
        return "2.0";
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
        return MtopMilavanStationSendHomeSearchOrderResponse.class;
    }
}
