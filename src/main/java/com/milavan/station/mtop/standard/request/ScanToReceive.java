package com.milavan.station.mtop.standard.request;

import com.milavan.station.common_business.request.component.BaseRequest;
import com.milavan.station.mtop.business.datamodel.ScanReceiveDTO;
import com.milavan.station.mtop.business.response.MtopMilavanStationScanReceiveGetResponse;

/**
 * Receive request with result ScanReceiveDTO. Its API name starts with "mtop.milavan.tp." rather
 * than the "tps" prefix used by its siblings.
 */
public class ScanToReceive extends BaseRequest<ScanReceiveDTO> {

    @Override
    protected String getApiName() {
        return "mtop.milavan.tp.perform.practice.receiveOrder";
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
        // Returns true, so this call asks for a session.
        return true;
    }

    @Override
    protected Class<?> getResponseClazz() {
        return MtopMilavanStationScanReceiveGetResponse.class;
    }
}
