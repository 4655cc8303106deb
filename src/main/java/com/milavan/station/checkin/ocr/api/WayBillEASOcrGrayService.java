/*
 * Describes a call to the waybill gray recognition API for BaseRequest. It supplies the API name,
 * version "1.0", no ecode, a required session, and MtopMilavanStationWayBillEASOcrGrayResponse as
 * the response class.
 */
package com.milavan.station.checkin.ocr.api;

import com.milavan.station.common_business.request.component.BaseRequest;
import com.milavan.station.common_business.response.MtopMilavanStationWayBillEASOcrGrayData;
import com.milavan.station.common_business.response.MtopMilavanStationWayBillEASOcrGrayResponse;

public class WayBillEASOcrGrayService extends BaseRequest<MtopMilavanStationWayBillEASOcrGrayData> {

    private static final String API_NAME = "mtop.milavan.station.tpsdisengine.waybill.recgonizegray.cn";
    private static final String API_VERSION = "1.0";
    
    @Override
    protected String getApiName() {
        return API_NAME;
    }

    @Override
    protected boolean getNeedEcode() {
        return false;
    }

    @Override
    protected String getApiVersion() {
        return API_VERSION;
    }

    /**
     * Unlike the filter request in ProcessReceiverApi, this call requires a session.
     */
    @Override
    protected boolean getNeedSession() {
        return true;
    }

    @Override
    protected Class<?> getResponseClazz() {
        return MtopMilavanStationWayBillEASOcrGrayResponse.class;
    }
}
