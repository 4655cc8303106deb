/*
 * Describes the waybill recognition API call at version 1.0. It mirrors WayBillAesOcrGrayService
 * except for the API name, the response class and the data type, and it likewise requires a
 * session and no ecode.
 */
package com.milavan.station.checkin.ocr.api;

import com.milavan.station.common_business.request.component.BaseRequest;
import com.milavan.station.common_business.response.MtopMilavanStationWayBillAesOcrData;
import com.milavan.station.common_business.response.MtopMilavanStationWayBillAesOcrResponse;

public class WayBillAesOcrService extends BaseRequest<MtopMilavanStationWayBillAesOcrData>{


    private static final String API_VERSION = "1.0";

    @Override
    protected Class<?> getResponseClazz() {
        return MtopMilavanStationWayBillAesOcrResponse.class;
    }

    @Override
    protected String getApiName() {
        // Every getter returns a constant, so all instances of this class describe the same API
        // call.
        return "mtop.milavan.station.tpsdisengine.waybill.waybillrecgonize";
    }

    @Override
    protected String getApiVersion() {
        return API_VERSION;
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
