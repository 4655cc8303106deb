/*
 * Mtop request for the configserver discoverservice API, giving the name and group of the service
 * to look up.
 */
package com.milavan.xone_bus.ns;

import com.milavan.wenger_base.network.Mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

@Mtop(apiName = "mtop.milavan.xone.configserver.discoverservice")
public class DiscoverServiceRequest implements IMTOPDataObject {

    public String    serviceName;
    public String    serviceGroup;

}
