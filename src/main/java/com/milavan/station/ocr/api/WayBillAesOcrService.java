/*
 * Describes the waybill recognition mtop request to BaseRequest: its API name, version 1.0, the
 * MtopMilavanStationWayBillAesOcrResponse class for the reply, a required session and no ecode. It
 * differs from WayBillAesOcrGrayService only in the API name and the response and data types.
 */
package com.milavan.station.ocr.api;

import com.milavan.station.mtop.business.response.MtopMilavanStationWayBillAesOcrData;
import com.milavan.station.mtop.business.response.MtopMilavanStationWayBillAesOcrResponse;
import com.milavan.station.mtop.standard.BaseRequest;

public class WayBillAesOcrService extends BaseRequest<MtopMilavanStationWayBillAesOcrData> {

    @Override
    protected Class<?> getResponseClazz() {
        // BaseRequest maps the server reply into this class, whose payload type is
        // MtopMilavanStationWayBillAesOcrData.
        return MtopMilavanStationWayBillAesOcrResponse.class;
    }


    private final static String API_NAME = "mtop.milavan.station.tpsdisengine.waybill.waybillrecgonize";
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
