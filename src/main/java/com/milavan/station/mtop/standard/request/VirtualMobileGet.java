/*
 * Declares the virtual-number request for BaseRequest: api name, version 1.0, response class, and
 * the ecode and session flags.
 */
package com.milavan.station.mtop.standard.request;

import com.milavan.station.mtop.business.datamodel.VirtualMobileGetDTO;
import com.milavan.station.mtop.business.response.MtopMilavanStationVirtualMobileGetResponseV2;
import com.milavan.station.mtop.standard.BaseRequest;

/**
 * Gets a virtual number for calling the receiver of a parcel.
 */
public class VirtualMobileGet extends BaseRequest<VirtualMobileGetDTO> {

    /**
     * The response class is MtopMilavanStationVirtualMobileGetResponseV2, while the type parameter
     * is VirtualMobileGetDTO.
     */
    @Override
    protected Class<?> getResponseClazz() {
        return MtopMilavanStationVirtualMobileGetResponseV2.class;
    }

    @Override
    protected String getApiName() {
        return "mtop.milavan.station.virtualMobile.get";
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
