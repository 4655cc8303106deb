package com.milavan.station.mtop.standard.request;

import com.milavan.station.common_business.model.MtopMilavanFastballConfigDTO;
import com.milavan.station.common_business.request.component.BaseRequest;
import com.milavan.station.common_business.response.MtopMilavanFastballConfigResponse;

/**
 * The fastball configuration: which pages show a popup or a floating notice (page to scene code)
 * and how often notices are polled. Ecode and session flags on, like the fastball message requests.
 */
public class MtopMilavanFastballConfigRequest extends BaseRequest<MtopMilavanFastballConfigDTO> {

    @Override
    protected String getApiName() {
        return "mtop.milavan.fastball.config";
    }

    @Override
    protected String getApiVersion() {
        return "1.0";
    }

    @Override
    protected boolean getNeedEcode() {
        return true;
    }

    @Override
    protected boolean getNeedSession() {
        return true;
    }

    @Override
    protected Class<?> getResponseClazz() {
        return MtopMilavanFastballConfigResponse.class;
    }
}
