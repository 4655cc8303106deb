/*
 * Describes the complaint-configuration fetch for the shared BaseRequest machinery: the API name,
 * version 1.0, and the response class used to parse the reply. The call requires a session but no
 * ecode signing, and its result is typed as MBStationComplainConfigDTO.
 */
package com.milavan.station.mtop.standard.request;

import com.milavan.station.mtop.business.datamodel.MBStationComplainConfigDTO;
import com.milavan.station.mtop.business.response.MtopMilavanStationComplainConfigGetResponse;
import com.milavan.station.mtop.standard.BaseRequest;

public class GetComplainConfig extends BaseRequest<MBStationComplainConfigDTO> {

    @Override
    protected Class<?> getResponseClazz() {
        return MtopMilavanStationComplainConfigGetResponse.class;
    }

    @Override
    protected String getApiName() {
        return "mtop.milavan.station.poststation.complain.config.get";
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
