/*
 * Request body for the device info update API named in @Mtop. Its deviceId and extBizInfo fields
 * become JSON parameters through HttpHelper's reflection.
 */
package com.milavan.wenger_base.model;

import com.milavan.wenger_base.network.Mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

@Mtop(apiName = "mtop.terminal.iot.maintenance.device.updateinfo")
public class UpdateDeviceInfoRequest implements IMTOPDataObject {

    public String deviceId;
    public String extBizInfo;
}
