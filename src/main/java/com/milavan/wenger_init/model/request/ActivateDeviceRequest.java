package com.milavan.wenger_init.model.request;

import com.milavan.wenger_base.network.Mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Activates a registered device with its activation code, optionally under a parent device. Each public field is sent as a request parameter of the same name.
 */
@Mtop(apiName = "mtop.terminal.iot.maintenance.device.activateDevice")
public class ActivateDeviceRequest implements IMTOPDataObject {

    public String deviceId;
    public String activationCode;
    public String productCode;
    public String parentDeviceId;
}
