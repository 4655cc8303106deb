/*
 * Describes the gray waybill recognition mtop request to BaseRequest: its API name, version 1.0,
 * the MtopMilavanStationWayBillAesOcrGrayResponse class for the reply, a required session and no
 * ecode. Apart from the API name and the response and data types, it matches WayBillAesOcrService.
 */
package com.milavan.station.ocr.api;

import com.milavan.station.mtop.business.response.MtopMilavanStationWayBillAesOcrGrayData;
import com.milavan.station.mtop.business.response.MtopMilavanStationWayBillAesOcrGrayResponse;
import com.milavan.station.mtop.standard.BaseRequest;

public class WayBillAesOcrGrayService extends BaseRequest<MtopMilavanStationWayBillAesOcrGrayData> {

    @Override
    protected Class<?> getResponseClazz() {
        // BaseRequest maps the server reply into this class, whose payload type is
        // MtopMilavanStationWayBillAesOcrGrayData.
        return MtopMilavanStationWayBillAesOcrGrayResponse.class;
    }


    private final static String API_NAME = "mtop.milavan.station.tpsdisengine.waybill.waybillrecgonizegray";
    private final static String API_VERSION = "1.0";



    @Override
    protected String getApiName() {
        return API_NAME;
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
