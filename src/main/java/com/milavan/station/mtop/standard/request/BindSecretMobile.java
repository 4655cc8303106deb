/*
 * Declares a BaseRequest for mtop.milavan.tp.perform.user.bindSecretMobile at version 1.0, session
 * required and ecode off, typed as BaseBean with MtopMilavanStationVirtualMobileGetResponse as its
 * response class.
 */
package com.milavan.station.mtop.standard.request;

import com.milavan.station.common_business.request.component.BaseRequest;
import com.milavan.station.mtop.business.response.MtopMilavanStationVirtualMobileGetResponse;
import com.milavan.station.offline.bean.BaseBean;

public class BindSecretMobile extends BaseRequest<BaseBean>{

    public BindSecretMobile() {
        // Both timeout values are set to 3000 in the constructor, so each instance carries them
        // before any request starts.
        setTimeout(3000,3000);
    }

    @Override
    protected String getApiName() {
        return "mtop.milavan.tp.perform.user.bindSecretMobile";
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
        return MtopMilavanStationVirtualMobileGetResponse.class;
    }
}
