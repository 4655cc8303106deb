/*
 * Declares a BaseRequest for mtop.milavan.tp.perform.buildgroup.add at version 1.0, session
 * required and ecode off, with a String result type and BuildGroupAddResponse as response class.
 */
package com.milavan.station.mtop.standard.request;

import com.milavan.station.common_business.request.component.BaseRequest;
import com.milavan.station.mtop.business.response.BuildGroupAddResponse;

public class BuildGroupAdd extends BaseRequest<String> {

    public BuildGroupAdd() {
        // Both timeout values are set to 3000 in the constructor, so every instance starts with
        // them.
        setTimeout(3000,3000);
    }

    @Override
    protected String getApiName() {
        return "mtop.milavan.tp.perform.buildgroup.add";
    }

    @Override
    protected String getApiVersion() {
        return "1.0";
    }

    @Override
    protected boolean getNeedSession() {
        return true;
    }

    @Override
    protected boolean getNeedEcode() {
        return false;
    }

    @Override
    protected Class<?> getResponseClazz() {
        return BuildGroupAddResponse.class;
    }
}
