/*
 * Describes the session-bound call that queries a virtual number, returning a VirtualMobileGetDTO,
 * at version 1.0.
 */
package com.milavan.station.mtop.standard.request;

import com.milavan.station.common_business.request.component.BaseRequest;
import com.milavan.station.mtop.business.datamodel.VirtualMobileGetDTO;
import com.milavan.station.mtop.business.response.MtopMilavanStationVirtualMobileGetResponseV2;

/**
 * @desc:查询虚拟号码
 */
public class GetSensitiveInfo extends BaseRequest<VirtualMobileGetDTO> {

    @Override
    protected String getApiName() {
        return "mtop.milavan.tp.perform.practice.getsensitiveinfo";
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

    /**
     * The reply class carries a V2 suffix while getApiVersion stays at 1.0, so that suffix is not
     * the version this request returns.
     */
    @Override
    protected Class<?> getResponseClazz() {
        return MtopMilavanStationVirtualMobileGetResponseV2.class;
    }
}
