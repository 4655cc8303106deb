/*
 * Declares the pick-out request for BaseRequest: api name, version 1.0, response class, and the
 * ecode and session flags.
 */
package com.milavan.station.mtop.standard.request.account;

import com.milavan.station.mtop.business.datamodel.PickOutDeliveryDTO;
import com.milavan.station.mtop.business.response.MtopMilavanStationPickOutGetResponse;
import com.milavan.station.mtop.standard.BaseRequest;

/**
 * Picks a parcel out for delivery by the code scanned.
 */
public class ScanToPickOut extends BaseRequest<PickOutDeliveryDTO> {

    /**
     * The response class is MtopMilavanStationPickOutGetResponse, and the type parameter is
     * PickOutDeliveryDTO.
     */
    @Override
    protected Class<?> getResponseClazz() {
        return MtopMilavanStationPickOutGetResponse.class;
    }

    @Override
    protected String getApiName() {
        return "mtop.milavan.station.poststation.pickOut.get";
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
}
