/*
 * Configures a request with getNeedSession true at version "1.0", whose result is a List of
 * SendHomeLabelCustomDTO, with SendHomeLabelCustomResponse as its response class, and exposes one
 * public string constant.
 */
package com.milavan.station.mtop.standard.request;

import com.milavan.station.common_business.request.component.BaseRequest;
import com.milavan.station.mtop.business.datamodel.SendHomeLabelCustomDTO;
import com.milavan.station.mtop.business.response.SendHomeLabelCustomResponse;

import java.util.List;

public class SendHomeLabelCustom extends BaseRequest<List<SendHomeLabelCustomDTO>> {
    /**
     * The constant is public and static, so other code can reference it without an instance, and
     * its value equals its own name.
     */
    public static final String KEY_LABEL_CUSTOM = "KEY_LABEL_CUSTOM";

    @Override
    protected String getApiName() {
        return "mtop.milavan.tps.perform.practice.label.custom";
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

    @Override
    protected Class<?> getResponseClazz() {
        return SendHomeLabelCustomResponse.class;
    }
}
