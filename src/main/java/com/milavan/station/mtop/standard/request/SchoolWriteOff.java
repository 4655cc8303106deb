/*
 * Configures a request whose API name is not fixed: setApiName stores it in a field and getApiName
 * reads it back, while the version, flags and MtopMilavanStationVirtualMobileGetResponse stay
 * constant.
 */
package com.milavan.station.mtop.standard.request;

import com.milavan.station.common_business.request.component.BaseRequest;
import com.milavan.station.mtop.business.response.MtopMilavanStationVirtualMobileGetResponse;
import com.milavan.station.offline.bean.BaseBean;

public class SchoolWriteOff extends BaseRequest<BaseBean>{
    /**
     * This field is null until setApiName runs, so getApiName returns null if the request is used
     * before the name is set.
     */
    private String mApiName;
    @Override
    protected String getApiName() {
        return mApiName;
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
        return MtopMilavanStationVirtualMobileGetResponse.class;
    }

    public void setApiName(String api){
        mApiName = api;
    }
}
