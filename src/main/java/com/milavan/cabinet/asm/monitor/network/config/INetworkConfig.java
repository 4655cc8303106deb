/*
 * Network config contract: build an instance from the stored config, or from the given JSON.
 */
package com.milavan.cabinet.asm.monitor.network.config;

import mtopsdk.mtop.domain.IMTOPDataObject;

public interface INetworkConfig extends IMTOPDataObject {

    INetworkConfig getNetworkConfig();

    INetworkConfig getNetworkConfig(String json);
}
