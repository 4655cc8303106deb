/*
 * Holds a service-discovery response: a ServiceDiscoveryData field and a retry flag, which is a
 * boxed Boolean and so may be null.
 */
package com.milavan.xone_bus.ns;

import mtopsdk.mtop.domain.IMTOPDataObject;

import app.util.ServiceDiscoveryData;

public class DiscoverServiceResponse implements IMTOPDataObject {
    private ServiceDiscoveryData data;
    private Boolean     retry;

    public ServiceDiscoveryData getData() {
        return null;
    }

    public Boolean getRetry() {
        return retry;
    }

    public void setData(ServiceDiscoveryData data){
    }

    public void setRetry(Boolean retry) {
        this.retry = retry;
    }
}
