/*
 * Configures a version 1.0 mtop request to the accs log API. It requires a session and does not
 * request ecode. The reply is parsed with the shared base common response class and typed as
 * BaseCommonDTO.
 */
package com.milavan.station.mtop.standard.request;

import com.milavan.station.mtop.business.datamodel.BaseCommonDTO;
import com.milavan.station.mtop.business.response.MtopMilavanStationBaseCommonResponse;
import com.milavan.station.mtop.standard.BaseRequest;

public class AccsStatistics extends BaseRequest<BaseCommonDTO> {

    @Override
    protected Class<?> getResponseClazz() {
        return MtopMilavanStationBaseCommonResponse.class;
    }

    @Override
    protected String getApiName() {
        return "mtop.milavan.station.poststation.accs.log";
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
