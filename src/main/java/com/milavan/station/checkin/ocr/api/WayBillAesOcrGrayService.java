/*
 * Describes the gray waybill recognition API call at version 1.0. It supplies the API name,
 * version and response class, and flags that a session is required while an ecode is not.
 */
package com.milavan.station.checkin.ocr.api;

import com.milavan.station.common_business.request.component.BaseRequest;
import com.milavan.station.common_business.response.MtopMilavanStationWayBillAesOcrGrayData;
import com.milavan.station.common_business.response.MtopMilavanStationWayBillAesOcrGrayResponse;

public class WayBillAesOcrGrayService extends BaseRequest<MtopMilavanStationWayBillAesOcrGrayData>{


    private static final String API_VERSION = "1.0";

    @Override
    protected Class<?> getResponseClazz() {
        // Response parsing targets the gray response type, which pairs with the
        // MtopMilavanStationWayBillAesOcrGrayData type argument.
        return MtopMilavanStationWayBillAesOcrGrayResponse.class;
    }

    @Override
    protected String getApiName() {
        // This is the name used by WayBillAesOcrService with gray appended, so the two classes
        // call separate endpoints.
        return "mtop.milavan.station.tpsdisengine.waybill.waybillrecgonizegray";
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
