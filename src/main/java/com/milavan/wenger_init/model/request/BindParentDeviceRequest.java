package com.milavan.wenger_init.model.request;

import com.milavan.wenger_base.network.Mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Binds a registered device under its parent device. Each public field is sent as a request parameter of the same name.
 */
@Mtop(apiName = "mtop.terminal.iot.maintenance.device.bindparent")
public class BindParentDeviceRequest implements IMTOPDataObject {

    public String deviceId;
    public String productCode;
    public String parentDeviceId;
}
